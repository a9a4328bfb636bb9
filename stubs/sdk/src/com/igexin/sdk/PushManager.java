/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, not served by any registry; plain, no push
 * service): the device is not registered, so tags are refused.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    /** setTag's answer while the push service is not registered. */
    public static final int SETTAG_ERROR_NOT_REGISTERED = 20003;

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public int setTag(Context context, Tag[] tags) {
        return SETTAG_ERROR_NOT_REGISTERED;
    }
}
