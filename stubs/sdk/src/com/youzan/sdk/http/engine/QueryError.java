/*
 * Stand-in for the old Youzan SDK (com.youzan.sdk, not served by any registry): why a Youzan
 * request failed.
 * The app's files import this type only under obfuscated names: com.youzan.sdk.b.b.e (in
 * YouZanActivityGoods, WebViewArticleActivity, YouZanGoodsFragment) and com.youzan.sdk.b.b.d (in
 * YouZanActivityNew); callers import com.youzan.sdk.http.engine.QueryError instead (b() -> getMsg).
 */
package com.youzan.sdk.http.engine;

public class QueryError {

    private final int code;
    private final String msg;

    public QueryError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
