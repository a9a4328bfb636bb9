/*
 * Models one comment: its author, time, text, like count and flags, read from JSON by their
 * SerializedName names. A reply nests the comment it answers as another CommentBean under
 * reply_to, so a chain can run several levels deep. Identity is the comment id alone; equals and
 * hashCode ignore every other field.
 */
package com.telvenor.entity.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentBean implements Serializable {
    private static final long serialVersionUID = 1801876136030770454L;
    /**
     * cate and score have no SerializedName, so Gson matches them by their field names.
     */
    private int cate;
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("comment_id")
    private int commentId;
    @SerializedName("reply_to")
    private CommentBean replyComment;
    @SerializedName("comment_user")
    private CommentUserBean commentUser;
    @SerializedName("comment_time")
    private String commentTime;
    @SerializedName("comment_content")
    private String commentContent;
    @SerializedName("zan_count")
    private int zanCount;
    /**
     * Stored as an int. isZan() treats only 1 as liked, and setZan writes the raw number.
     */
    @SerializedName("is_zan")
    private int isZan;
    @SerializedName("is_comment")
    private int isComment;

    private int score;

    /**
     * Gson's Expose only changes serialization when a Gson instance is built to exclude fields
     * without it.
     */
    @Expose
    private String replyCache;

    /**
     * Sets only the category, server id and comment id. All other fields stay null or 0 until
     * setters or JSON fill them.
     */
    public CommentBean(int cate,String serverId,int commentId){
        this.cate=cate;
        this.serverId=serverId;
        this.commentId = commentId;
    }

    public int getCate() {
        return cate;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public CommentUserBean getCommentUser() {
        return commentUser;
    }

    public int getIsComment() {
        return isComment;
    }

    public String getReplyCache() {
        return replyCache;
    }

    public CommentBean getReplyComment() {
        return replyComment;
    }

    public int getScore() {
        return score;
    }

    public String getServerId() {
        return serverId;
    }

    public int getZanCount() {
        return zanCount;
    }

    public boolean isZan() {
        return isZan==1?true:false;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setCommentUser(CommentUserBean commentUser) {
        this.commentUser = commentUser;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public void setReplyCache(String replyCache) {
        this.replyCache = replyCache;
    }

    public void setReplyComment(CommentBean replyComment) {
        this.replyComment = replyComment;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setZan(int zan) {
        isZan = zan;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommentBean that = (CommentBean) o;

        // Two beans with commentId 42 are equal even when their text or likes differ, so a HashSet
        // keeps only the first one added.
        if (commentId != that.commentId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which stays consistent with equals.
        return commentId;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }
}
