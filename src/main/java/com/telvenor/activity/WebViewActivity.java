/*
 * Opens one URL, passed as an intent extra, in a WebView with JavaScript enabled. Each load sends
 * headers with the app token, the current user's uid when present, and a fixed version value.
 * setupViews builds those headers and configures the view, so it has to run before loadData, which
 * sends them with the load or switches to the offline state. Back navigation, from the title bar
 * or the system back, walks web history before closing, and onDestroy tears the WebView down. Page
 * scripts can open the system wireless settings through the bridge.
 */
package com.telvenor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.util.StatusBarUtil;
import com.telvenor.widget.HFTitleBar;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    String url;
    Map<String, String> headers;

    /**
     * No result comes back from this launch.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }


    @Override
    public void initData() {
        url = getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    public void loadData() {
        // Offline, the base activity's state 4 is shown. onRetry calls this method again.
        if (isNetworkAvailable()) {
            webView.loadUrl(url,headers);
        } else {
            showMessage(4);
        }
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void setupViews() {

        // Keeps the keyboard hidden on entry and resizes the layout when it opens, so page inputs
        // stay visible.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        StatusBarUtil.setTranslucentStatusBarAlpha(this, 70);
        headers = new HashMap<>();
        headers.put("Authorization", application.getToken());
        if (application.getCurrentUser() != null) {
            headers.put("uid", "" + application.getCurrentUser().getUid());
        }
        // A fixed string, sent with every load made from loadData.
        headers.put("version", "7.1.4");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.addJavascriptInterface(new NetworkSettingsBridge(), "android");
        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the bar keeps its previous text.
                if (!TextUtils.isEmpty(title)) {
                    titleBar.setTitle(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On API 21 and above, only main-frame failures show the error state. Below that,
                // any error does.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (request.isForMainFrame()) {
                        showMessage(4);
                    }
                } else {
                    showMessage(4);
                }
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData();
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!webView.canGoBack()) {
                    closeActivity();
                } else {
                    webView.goBack();
                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        if (!webView.canGoBack()) {
            super.onBackPressed();
        } else {
            webView.goBack();
        }
    }

    @Override
    protected void onDestroy() {
        // The children are removed and the WebView destroyed before super runs. Nulling the field
        // makes a repeat call skip this block.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    public class NetworkSettingsBridge {
        /**
         * Opens the system wireless settings.
         */
        @JavascriptInterface
        public void openWirelessSettings() {
            Intent intent;
            // Above API 10 the public wireless settings action is used. Older releases get an
            // explicit component naming the settings app's wireless screen.
            if (Build.VERSION.SDK_INT > 10) {
                intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
            } else {
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
            }
            context.startActivity(intent);
        }
    }
}
