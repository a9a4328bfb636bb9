/*
 * Stand-in for Alibaba OpenIM (com.alibaba.mobileim, not served by any registry; plain, no chat
 * service): the base of an advice that customises what the chat page does;
 * these defaults are what the page does without one.
 */
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public class IMChattingPageOperateion {

    private final Pointcut pointcut;

    public IMChattingPageOperateion(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    /** True when the click on url was handled here. */
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }

    /** Text put into the input box when the chat opens, or null. */
    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return null;
    }

    public int getCustomViewTypeCount() {
        return 0;
    }
}
