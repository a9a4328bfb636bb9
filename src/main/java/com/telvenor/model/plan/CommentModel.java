package com.telvenor.model.plan;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Comment‘s model.
 */
public class CommentModel implements Serializable{

    private static final long serialVersionUID = 6733161598953196712L;

    public static final String COMMENT_ID = "comment_id";

    public static final String ZAN_COUNT = "zan_count";

    public static final String IS_ZAN = "is_zan";

    @JsonProperty(COMMENT_ID)
    public String commentId;

    public String star;

    public String nickname;

    public String time;

    public String content;

    @JsonProperty(ZAN_COUNT)
    public int zanCount;

    @JsonProperty(IS_ZAN)
    public int isZan;

}
