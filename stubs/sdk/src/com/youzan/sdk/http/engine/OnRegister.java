/*
 * Stand-in for the old Youzan SDK (com.youzan.sdk, not served by any registry): the answer to
 * YouzanSDK.asyncRegisterUser.
 * The app's files import this type only under obfuscated names: com.youzan.sdk.b.b.d (in
 * YouZanActivityGoods, WebViewArticleActivity, YouZanGoodsFragment) and com.youzan.sdk.b.b.c (in
 * YouZanActivityNew); callers import com.youzan.sdk.http.engine.OnRegister instead
 * (a(QueryError) -> onFailed, a() -> onSuccess).
 */
package com.youzan.sdk.http.engine;

public interface OnRegister {

    void onFailed(QueryError error);

    void onSuccess();
}
