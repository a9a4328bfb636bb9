/*
 * Stand-in for Alibaba OpenIM (com.alibaba.mobileim, not served by any registry; plain, no chat
 * service): makes messages to send.
 */
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {

    public static final int SUB_TYPE_TEXT = 0;

    public static YWMessage createTextMessage(String text) {
        return new YWMessage(SUB_TYPE_TEXT, text);
    }
}
