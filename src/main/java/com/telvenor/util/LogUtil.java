/*
 * Logging facade whose many aliases funnel into debug, info, error and warn, each of which acts
 * only when enabled is set and the message is non-empty. The tag helpers all return "app_" plus
 * the class's simple name, so a class named User gives app_User.
 */
package com.telvenor.util;

import android.text.TextUtils;

public class LogUtil {

    /**
     * Starts false, as any static boolean field does.
     */
    private static boolean enabled;

    public static void debug(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {

        }
    }

    public static void error(String tag, String msg, Throwable t) {
        if (enabled && !TextUtils.isEmpty(msg)) {

        }
    }

    public static void info(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {

        }
    }

    public static void infoLong(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            // Walks the message in 1000-character slices: for 2500 characters i runs 0 to 2,
            // giving 0-1000, 1000-2000 and 2000-2500, while a length of exactly 2000 adds an empty
            // final slice.
            for (int i = 0; i <= msg.length() / 1000; i++) {
                msg.substring(i * 1000, (i + 1) * 1000 > msg.length() ? msg.length() : (i + 1) * 1000);
            }
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String tagOf(Class<?> c) {
        return "app_" + c.getSimpleName();
    }

    public static void warn(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
        }

    }

    public static void warnLong(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            // Uses the same 1000-character slicing as infoLong.
            for (int i = 0; i <= msg.length() / 1000; i++) {
                msg.substring(i * 1000, (i + 1) * 1000 > msg.length() ? msg.length() : (i + 1) * 1000);
            }
        }
    }

    public static String makeLogTag(Class<?> c) {
        return tagOf(c);
    }

    public static String makeTag(Class<?> c) {
        return tagOf(c);
    }

    public static String getTag(Class<?> c) {
        return tagOf(c);
    }

    public static String getLogTag(Class<?> c) {
        return tagOf(c);
    }

    public static String tag(Class<?> c) {
        return tagOf(c);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * The short and long forms pass a null Throwable to the three-argument error.
     */
    public static void e(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void logException(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
