/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app, not served by any registry; plain, no payment):
 * every payment comes back as cancelled by the user (resultStatus 6001), so nothing is paid. Only
 * code in the tests may set another answer (paidForTests), to reach the app's paid branch.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Set only by tests: when true, pay answers resultStatus 9000 (paid). */
    public static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    /** Returns Alipay's result string, the user-cancelled one unless a test set paidForTests. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
