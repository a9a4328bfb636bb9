package com.telvenor.bean;

import java.io.Serializable;

/**
 * The titles and counts of a three-tab strip: a commodity's introduction, discussion and comments,
 * or a profile's challenges, comments and discussions. Counts are shown only with showCounts; the
 * discussion tab only while discussVisible.
 */
public class TabCountBean implements Serializable {

    private static final long serialVersionUID = -3286250915517236741L;

    public String firstTitle;
    public String secondTitle;
    public String thirdTitle;
    public boolean showCounts;
    public boolean discussVisible = true;
    public String discussCount;
    public String commentCount;
    public String commentScore;
    public String starTotal;
    public String challengeCount;

    public TabCountBean(String firstTitle, String secondTitle, String thirdTitle) {
        this.firstTitle = firstTitle;
        this.secondTitle = secondTitle;
        this.thirdTitle = thirdTitle;
    }

    public void setDiscussCount(String discussCount) {
        this.discussCount = discussCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setChallengeCount(String challengeCount) {
        this.challengeCount = challengeCount;
    }

    /**
     * The comments' average score, number of stars given and number of comments.
     */
    public void setCommentStats(String commentScore, String starTotal, String commentCount) {
        this.commentScore = commentScore;
        this.starTotal = starTotal;
        this.commentCount = commentCount;
    }
}
