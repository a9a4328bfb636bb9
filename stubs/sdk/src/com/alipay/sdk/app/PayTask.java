/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app, not served by any registry; plain, no payment):
 * every payment comes back as cancelled by the user (resultStatus 6001), so nothing is paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Returns Alipay's result string, here always the user-cancelled one. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
