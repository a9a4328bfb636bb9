/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize, not served by any registry; plain): the
 * activity the WeChat client returns sign-in and share results to. No WeChat client runs here, so
 * there is no result to hand on and it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
