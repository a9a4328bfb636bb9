/*
 * Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.sdk.android, not served by any
 * registry; plain, no shopping or payment service): the SDK's activity-result hook. No trade page
 * is ever opened here, so there is no result to take.
 */
package com.alibaba.sdk.android.callback;

import android.content.Intent;

public class CallbackContext {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
