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

    /**
     * The commented method, as the user's own comment list and the evaluation editor carry it.
     */
    @JsonProperty("method_id")
    public String methodId;

    @JsonProperty("method_type")
    public String methodType;

    @JsonProperty("method_name")
    public String methodName;

    /**
     * "1" while the commented method can still be opened.
     */
    @JsonProperty("is_valid")
    public String isValid;

    public String avatar;

}
