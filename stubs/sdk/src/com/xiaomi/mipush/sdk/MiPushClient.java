/*
 * Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk, not served by any registry; plain, no
 * push service): the device is never registered, so there is no registration id, and topic
 * subscriptions go nowhere.
 * Replaces the obfuscated com.xiaomi.mipush.sdk.j (H -> getRegId, n0 -> subscribe).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /** The push registration id, or null while the device is not registered (always, here). */
    public static String getRegId(Context context) {
        return null;
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    /** Asks the push service to register the app: there is no service, so no result arrives. */
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
