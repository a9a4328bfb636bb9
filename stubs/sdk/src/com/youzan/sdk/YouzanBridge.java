/*
 * Stand-in for the old Youzan SDK (com.youzan.sdk, not served by any registry; plain): ties a
 * WebView to the Youzan shop pages. build(activity, webView).setWebClient(..).setChromeClient(..)
 * .create() puts the clients on the WebView; the bridge goes back in the WebView's history, and
 * since it never opens a file chooser it takes no file results.
 * Replaces the obfuscated names com.youzan.sdk.e (YouZanActivityGoods, WebViewArticleActivity,
 * YouZanGoodsFragment) and com.youzan.sdk.d (YouZanActivityNew): static a(activity, webView) ->
 * build; builder a(WebViewClient) -> setWebClient, a(WebChromeClient) -> setChromeClient,
 * a() -> create; bridge a(boolean) -> hideTopbar, a(int, Intent) -> isReceiveFileForWebView,
 * b() -> pageGoBack.
 */
package com.youzan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.sdk.web.plugin.YouzanChromeClient;
import com.youzan.sdk.web.plugin.YouzanWebClient;

public class YouzanBridge {

    private final WebView webView;
    private boolean topbarHidden;

    private YouzanBridge(WebView webView) {
        this.webView = webView;
    }

    public static Builder build(Activity activity, WebView webView) {
        return new Builder(webView);
    }

    public void hideTopbar(boolean hide) {
        topbarHidden = hide;
    }

    /** True when the result came from a file chooser this bridge opened (never, here). */
    public boolean isReceiveFileForWebView(int requestCode, Intent data) {
        return false;
    }

    /** Goes back one page in the WebView's history; false when there is none. */
    public boolean pageGoBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class Builder {
        private final WebView webView;
        private WebViewClient webClient;
        private WebChromeClient chromeClient;

        Builder(WebView webView) {
            this.webView = webView;
        }

        public Builder setWebClient(WebViewClient client) {
            webClient = client;
            return this;
        }

        public Builder setChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public YouzanBridge create() {
            webView.setWebViewClient(webClient != null ? webClient : new YouzanWebClient());
            webView.setWebChromeClient(chromeClient != null ? chromeClient : new YouzanChromeClient());
            return new YouzanBridge(webView);
        }
    }
}
