/*
 * Stand-in for Alibaba OpenIM (com.alibaba.mobileim, not served by any registry; plain, no chat
 * service): one conversation, with what it is with and a sender for it.
 */
package com.alibaba.mobileim.conversation;

public class YWConversation {

    private final String conversationId;
    private final YWConversationType conversationType;
    private final YWConversationBody conversationBody;
    private final YWMessageSender messageSender = new YWMessageSender();

    public YWConversation(String conversationId, YWConversationType conversationType,
                          YWConversationBody conversationBody) {
        this.conversationId = conversationId;
        this.conversationType = conversationType;
        this.conversationBody = conversationBody;
    }

    public String getConversationId() {
        return conversationId;
    }

    public YWConversationType getConversationType() {
        return conversationType;
    }

    public YWConversationBody getConversationBody() {
        return conversationBody;
    }

    public YWMessageSender getMessageSender() {
        return messageSender;
    }
}
