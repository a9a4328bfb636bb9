/*
 * Stand-in for the old Youzan SDK (com.youzan.sdk, not served by any registry; plain): the base
 * WebViewClient of Youzan pages. With no Youzan service it handles no links itself
 * (shouldOverrideUrlLoading answers false); getContext() is the context of the WebView it serves.
 * Replaces the obfuscated name com.youzan.sdk.web.plugin.b (b() in YouZanActivityGoods,
 * WebViewArticleActivity, YouZanGoodsFragment and a() in YouZanActivityNew -> getContext).
 */
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class YouzanWebClient extends WebViewClient {

    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        mContext = view.getContext();
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mContext = view.getContext();
        super.onPageStarted(view, url, favicon);
    }
}
