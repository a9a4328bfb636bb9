package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvenor.R;
import com.telvenor.iinterface.ViewHolderListener;

/**
 * A commodity's introduction page, shown in the list when the commodity has no introduction
 * images; a page already shown is not loaded again.
 */
public class CommodityWebViewViewHolder extends BaseViewHolder<String> {
    private final WebView webView;
    private String url;

    public CommodityWebViewViewHolder(Context context, View itemView, ViewHolderListener listener) {
        super(context, itemView, listener);
        webView = (WebView) itemView.findViewById(R.id.webview_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void bind(String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, this.url)) {
            this.url = url;
            webView.loadUrl(url);
        }
    }
}
