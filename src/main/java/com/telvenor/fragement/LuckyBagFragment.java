/*
 * Loads the lucky bag web page for the current user into a WebView. A tap on the my-bags button
 * opens MyLuckyBagActivity for a result.
 */
package com.telvenor.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvenor.R;
import com.telvenor.activity.MyLuckyBagActivity;
import com.telvenor.data.ApiClient;

/**
 * The lucky bags on offer (the lucky bag page of the server) with the way to the user's own
 * bags ("我的福袋").
 */
public class LuckyBagFragment extends BaseFragment {
    /**
     * The request code under which MyLuckyBagActivity's result comes back to this fragment.
     */
    private static final int REQUEST_MY_LUCKY_BAG = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lucky_bag, container, false);
        view.findViewById(R.id.btn_my_lucky_bag).setOnClickListener(this);
        WebView webView = (WebView) view.findViewById(R.id.webview_lucky_bag);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        // With no logged-in user the uid is empty, and the page is still loaded.
        String uid = application.currentUser == null ? "" : application.currentUser.uid;
        webView.loadUrl(ApiClient.getInstance(context).getLuckyBagWebUrl(uid));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_my_lucky_bag) {
            MyLuckyBagActivity.start(this, REQUEST_MY_LUCKY_BAG, MyLuckyBagActivity.SHOW_TYPE_BIND);
        }
    }
}
