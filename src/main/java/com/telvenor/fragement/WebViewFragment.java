package com.telvenor.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvenor.R;

/**
 * A web page in a tab of the old commodity detail: the page of the "url" argument.
 */
public class WebViewFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = (WebView) view.findViewById(R.id.webview_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        Object url = getArguments() == null ? null : getArguments().getSerializable("url");
        if (url != null) {
            webView.loadUrl(url.toString());
        }
        return view;
    }

    /** Loads the page again (after the user's tizhi or diseases changed). */
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }
}
