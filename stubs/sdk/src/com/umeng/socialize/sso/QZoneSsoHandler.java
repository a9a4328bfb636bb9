/*
 * Stand-in for the Umeng social SDK 4.x API (com.umeng.socialize, not served by any registry;
 * plain): the QZone single-sign-on handler, keeping its app id and key.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public static final int QZONE_REQUEST_CODE = 5657;

    private final String appId;
    private final String appKey;

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public int getRequestCode() {
        return QZONE_REQUEST_CODE;
    }
}
