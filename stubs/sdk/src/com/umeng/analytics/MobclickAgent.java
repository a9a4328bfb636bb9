/*
 * Stand-in for Umeng analytics (com.umeng.analytics; the served jar is not used, analytics is a
 * plain stand-in): events are not sent anywhere.
 * Replaces the obfuscated com.umeng.analytics.b (b.b(context, id, label) -> onEvent).
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, String label) {
    }
}
