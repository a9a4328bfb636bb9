/*
 * Holds a method's evaluation data as Jackson maps it from JSON: the list of comments, the current
 * user's own comment under the "my" key, and the totals and score, all kept as strings.
 */
package com.telvenor.model.plan;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * EvaluationModel's model.
 */
public class EvaluationModel implements Serializable{

    private static final long serialVersionUID = -2121591263393247975L;

    public static final String COMMENT_TOTAL = "comment_total";

    public static final String COMMENT_STAR = "comment_star";

    public static final String METHOD_ID = "method_id";

    public static final String COMMENT_SCORE = "comment_score";

    public static final String STAR_TOTAL = "star_total";

    @JsonProperty(METHOD_ID)
    public String methodId;

    public List<CommentModel> list;

    @JsonProperty("my")
    public CommentModel myComment;

    @JsonProperty(COMMENT_TOTAL)
    public String commentTotal;

    @JsonProperty(COMMENT_STAR)
    public String commentStar;

    @JsonProperty(COMMENT_SCORE)
    public String commentScore;

    @JsonProperty(STAR_TOTAL)
    public String starTotal;

    /**
     * Mapped by its own field name, since it carries no JsonProperty annotation.
     */
    public String mynickname;

}
