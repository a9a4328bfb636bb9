/*
 * Stand-in for the old Youzan SDK (com.youzan.sdk, not served by any registry; plain, no shop
 * service): registering the app user with Youzan always fails as not signed in, on the main
 * thread after the call returns, so no shop page opens signed in.
 * Replaces the obfuscated names com.youzan.sdk.g (TelvenorApplication, YouZanActivityGoods,
 * WebViewArticleActivity, YouZanGoodsFragment: a(Context, String) -> init, a(user, callback) ->
 * asyncRegisterUser) and com.youzan.sdk.f (YouZanActivityNew: a(user, callback) -> asyncRegisterUser).
 */
package com.youzan.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

public class YouzanSDK {

    /** QueryError code: the user is not signed in with Youzan. */
    public static final int ERROR_NOT_SIGNED_IN = 40010;

    private static String userAgent;

    public static void init(Context context, String userAgent) {
        YouzanSDK.userAgent = userAgent;
    }

    public static void asyncRegisterUser(YouzanUser user, final OnRegister callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(new QueryError(ERROR_NOT_SIGNED_IN, "未登录有赞，无法同步用户"));
            }
        });
    }
}
