/*
 * Stand-in for the Umeng social SDK 4.x API (com.umeng.socialize, not served by any registry;
 * plain): a platform's single-sign-on handler. No platform client runs here, so there is never an
 * authorization result to take.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    /** The request code of the platform's authorization activity result. */
    public abstract int getRequestCode();

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
