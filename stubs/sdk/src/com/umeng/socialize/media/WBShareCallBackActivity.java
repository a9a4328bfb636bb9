/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize, not served by any registry; plain): the
 * activity the Weibo client returns share results to. No Weibo client runs here, so there is no
 * result to hand on and it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
