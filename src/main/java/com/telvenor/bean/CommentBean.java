package com.telvenor.bean;

import com.telvenor.model.plan.CommentModel;
import com.telvenor.model.plan.EvaluationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The evaluation tab of a detail page: the score summary, the prompt counters, the loaded comments
 * and the page and sort order they were loaded with.
 */
public class CommentBean extends BaseTabItemBean {
    /**
     * Average score as text, e.g. "8.5".
     */
    public String score;
    /**
     * Number of ratings as text.
     */
    public String commentCount;
    /**
     * Id of the user's own comment, 0 or less while the user hasn't written one.
     */
    public int userCommentId;
    public int sortType;
    public int page;
    public int evaluationCount;
    public int notEvaluationCount;
    public boolean hidePrompt;
    /**
     * Key under which the user dismisses the evaluation prompt.
     */
    public String promptKey;
    public List<CommentModel> comments = new ArrayList<>();

    public CommentBean() {
        type = TabItemTypeEnum.COMMENT;
    }

    /**
     * The first page of an item's comments, with their score and count.
     */
    public CommentBean(EvaluationModel evaluation) {
        this();
        if (evaluation != null) {
            score = evaluation.commentScore;
            commentCount = evaluation.commentTotal;
            addComments(evaluation.list);
        }
    }

    /**
     * Appends a loaded page of comments.
     */
    public void addComments(List<CommentModel> list) {
        if (list != null && !list.isEmpty()) {
            comments.addAll(list);
            // Comments are there now, so the empty placeholder no longer applies.
            selected = false;
        }
    }
}
