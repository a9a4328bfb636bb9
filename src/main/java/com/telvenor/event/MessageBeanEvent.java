/*
 * Event carrying one final MessageBean reference, exposed as the message field.
 */
package com.telvenor.event;

import com.telvenor.entity.message.MessageBean;

public class MessageBeanEvent {
    public final MessageBean message;

    public MessageBeanEvent(MessageBean message) {
        this.message = message;
    }
}
