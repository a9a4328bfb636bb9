/*
 * Wraps the parsed unread counters and exposes a total that is recomputed from them whenever they
 * are present.
 */
package com.telvenor.entity.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 消息主体
 */
public class MessageBean implements Serializable {
    private static final long serialVersionUID = -4709650267379429559L;
    @SerializedName("unread_message")
    private Message message;
    private Boolean hasCartOrCoupon = false;

    @SerializedName("total_unread")
    private int totalUnread;

    public Message getMessage() {
        return message;
    }

    /**
     * With a Message present, this overwrites the stored total with the notice, service and
     * feedback counts, for example 2 + 0 + 3 = 5. That replaces both the parsed total_unread and
     * any value set earlier. With no Message, the stored value is returned unchanged.
     */
    public int getTotalUnread() {
        if (message != null) {
            totalUnread = message.getNoticeCount() + message.getServiceCount() + message.getFeedbackChat();
        }
        return totalUnread;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setTotalUnread(int totalUnread) {
        this.totalUnread = totalUnread;
    }
}
