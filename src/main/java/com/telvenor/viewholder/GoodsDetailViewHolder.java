/*
 * Shows a goods item's HTML description in a WebView with JavaScript and DOM storage on. Each bind
 * loads the HTML string with no base URL. Any link the page tries to open is passed to
 * YouZanActivity.startWithUrl rather than loaded in this WebView.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.activity.YouZanActivity;
import com.telvenor.ui.Marker;

/**
 * goodsDetailViewHolder
 */
public class GoodsDetailViewHolder extends BaseViewHolder<String> {
    @BindView(R.id.web_goods_detail)
    WebView goodsWebView;
    public GoodsDetailViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
        WebSettings settings = goodsWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // A plain WebChromeClient is set once here; the WebViewClient is replaced on each bind.
        goodsWebView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void bind(String data) {
        goodsWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

        goodsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                YouZanActivity.startWithUrl(context, url);
                // Returning true stops the WebView from loading the URL itself after the activity
                // is started.
                return true;
            }
        });
    }
}
