/*
 * Stand-in for Umeng analytics (com.umeng.analytics; the served jar is not used, analytics is a
 * plain stand-in): events, page views and sessions are not sent anywhere.
 * Replaces the obfuscated com.umeng.analytics.b (b.b(context, id, label) -> onEvent).
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Saves what was counted before the process ends: nothing here. */
    public static void onKillProcess(Context context) {
    }

    /** Whether activities are counted as pages by themselves. */
    public static void openActivityDurationTrack(boolean track) {
    }
}
