/*
 * Stand-in for Alibaba OpenIM (com.alibaba.mobileim, not served by any registry; plain, no chat
 * service): one chat message; getSubType tells its kind (0 text, 1 image, ...).
 */
package com.alibaba.mobileim.conversation;

public class YWMessage {

    private final int subType;
    private final String content;

    public YWMessage(int subType, String content) {
        this.subType = subType;
        this.content = content;
    }

    public int getSubType() {
        return subType;
    }

    public String getContent() {
        return content;
    }
}
