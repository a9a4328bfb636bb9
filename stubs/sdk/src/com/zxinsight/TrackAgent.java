/*
 * Stand-in for the MagicWindow SDK (com.zxinsight, not served by any registry; plain): page
 * tracking, which records nothing.
 */
package com.zxinsight;

import android.app.Activity;

public class TrackAgent {

    private static final TrackAgent INSTANCE = new TrackAgent();

    public static TrackAgent currentEvent() {
        return INSTANCE;
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
