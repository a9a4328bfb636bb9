/*
 * Stand-in for Alibaba OpenIM (com.alibaba.mobileim, not served by any registry; plain, no chat
 * service): the base of an advice that customises chat notifications; these
 * defaults are the built-in notification.
 */
package com.alibaba.mobileim.aop.custom;

import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;

public class IMNotification {

    private final Pointcut pointcut;

    public IMNotification(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return false;
    }

    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return true;
    }

    public boolean needSound(YWConversation conversation, YWMessage message) {
        return true;
    }

    public CharSequence getNotificationTips(YWConversation conversation, YWMessage message,
                                            int defaultNotificationType, IMSmilyCache smilyCache) {
        return null;
    }

    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message,
                                              int defaultNotificationType) {
        return null;
    }

    public String getAppName() {
        return null;
    }

    public int getNotificationIconResID() {
        return 0;
    }

    public String getTicker(YWConversation conversation, YWMessage message, int defaultNotificationType) {
        return null;
    }

    public int getNotificationSoundResId() {
        return 0;
    }
}
