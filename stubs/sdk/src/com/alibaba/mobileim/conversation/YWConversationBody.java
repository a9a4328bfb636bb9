/*
 * Stand-in for Alibaba OpenIM (com.alibaba.mobileim, not served by any registry; plain, no chat
 * service): what a conversation is with (a contact or a tribe).
 */
package com.alibaba.mobileim.conversation;

public class YWConversationBody {
}
