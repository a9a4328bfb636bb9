/*
 * Stand-in for Alibaba OpenIM (com.alibaba.mobileim, not served by any registry; plain, no chat
 * service): account id helpers. A long user id is an 8-letter site prefix
 * (such as "cntaobao") followed by the short id.
 */
package com.alibaba.mobileim.channel.util;

public class AccountUtils {

    private static final int PREFIX_LENGTH = 8;

    /** The id without its site prefix; ids that carry none come back as they are. */
    public static String getShortUserID(String longUserId) {
        if (longUserId != null && longUserId.length() > PREFIX_LENGTH && longUserId.startsWith("cn")) {
            return longUserId.substring(PREFIX_LENGTH);
        }
        return longUserId;
    }
}
