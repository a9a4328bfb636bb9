/*
 * Carries unread and status counters parsed by Gson. MessageBean adds three of them, notice,
 * service and feedback, into its unread total. The cart and pending-comment fields act as flags
 * read through hasCartGoods() and hasWaitComment().
 */
package com.telvenor.entity.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 消息信息
 */
public class Message implements Serializable {
    private static final long serialVersionUID = -5536519533941921104L;
    // 通知
    @SerializedName("notice_count")
    private int noticeCount;
    // 服务与反馈
    @SerializedName("feedback_chat")
    private int feedbackChat;
    @SerializedName("fudai_comment")
    private int fudaiComment;
    @Expose
    private int serviceCount;
    // 购物车
    @SerializedName("has_cart_goods")
    private int hasCartGoods;
    // 待评论
    @SerializedName("has_wait_comment")
    private int hasWaitComment;

    public int getFeedbackChat() {
        return feedbackChat;
    }

    public int getFudaiComment() {
        return fudaiComment;
    }

    public int getHasCartGoods() {
        return hasCartGoods;
    }

    public int getHasWaitComment() {
        return hasWaitComment;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    /**
     * Only the exact value 1 counts as true; 0, 2 or a negative value all give false.
     */
    public boolean hasCartGoods() {
        return hasCartGoods == 1;
    }

    /**
     * Same rule as hasCartGoods(): true only when the stored value is exactly 1.
     */
    public boolean hasWaitComment() {
        return hasWaitComment == 1;
    }

    public void setFeedbackChat(int feedbackChat) {
        this.feedbackChat = feedbackChat;
    }

    public void setFudaiComment(int fudaiComment) {
        this.fudaiComment = fudaiComment;
    }

    public void setHasCartGoods(int hasCartGoods) {
        this.hasCartGoods = hasCartGoods;
    }

    public void setHasWaitComment(int hasWaitComment) {
        this.hasWaitComment = hasWaitComment;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }
}
