/*
 * Stand-in for Alibaba OpenIM (com.alibaba.mobileim, not served by any registry; plain, no chat
 * service): sends messages into a conversation. With no chat service signed in,
 * every send fails through the callback.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWMessageSender {

    public static final int ERROR_NOT_LOGGED_IN = 6;

    public void sendMessage(YWMessage message, long timeoutSeconds, IWxCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_LOGGED_IN, "not logged in to the chat service");
        }
    }
}
