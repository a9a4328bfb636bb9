/*
 * Event wrapping a MessageBean, with queries for unread messages and cart goods that tolerate
 * nulls; the public forceUnread flag, set after construction, makes hasUnread report true whatever
 * the bean holds.
 */
package com.telvenor.event;

import com.telvenor.entity.message.MessageBean;

/**
 * description:消息相关事件
 */
public class MessageEvent {
    public final MessageBean message;
    public boolean forceUnread;

    public MessageEvent(MessageBean message) {
        this.message = message;
    }

    public boolean hasUnread() {
        if (forceUnread) {
            return true;
        }

        // A null bean or null inner message counts as no unread, as does a total of 0.
        return message != null && message.getMessage() != null && message.getTotalUnread() > 0;
    }

    public boolean hasCartItems() {
        return message != null && message.getMessage() != null && message.getMessage().hasCartGoods();
    }
}
