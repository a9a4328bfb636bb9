/*
 * Hosts a WebView wired to the Youzan SDK bridge, registers the current app user with the SDK, and
 * loads the URL from the launching intent's EXTRA_URL only after that registration succeeds.
 * onCreate must set up the views first, then the bridge, which needs the WebView, then the user
 * sync, whose success callback starts the load. UrlInterceptClient blocks tel: and mailto: links
 * with a toast and hides the loading layout when a page finishes, and a chrome client copies page
 * titles into the title bar. Both the back button and the system back key step back through web
 * history before closing the screen.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.fragement.HostFragment;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.YouzanBridge;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.web.plugin.YouzanWebClient;

/**
 * 有赞网页页面
 */
public class YouZanActivityNew extends BaseActivity {
    /**
     * @see #startForResult(Context, int, String)
     * @see #start(Context, String)
     */
    public static final String EXTRA_URL = "url";
    private WebView webView;
    private TextView titleText;
    public RelativeLayout loadingLayout;
    private YouzanBridge sdkBuilder;
    private String pageUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.telvenor.R.layout.activity_youzan_webview);
        initViews();
//        初始化有赞SDK
        initYouZanSdk();
//        同步用户信息
        syncUserInfo();
    }

    public void initViews() {
        webView = (WebView) findViewById(com.telvenor.R.id.webview);
        findViewById(com.telvenor.R.id.text_back).setOnClickListener(this);
        findViewById(com.telvenor.R.id.text_close).setOnClickListener(this);
        titleText = (TextView) findViewById(com.telvenor.R.id.text_title);
        loadingLayout = (RelativeLayout) findViewById(com.telvenor.R.id.relative_loading);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is switched on for every page this WebView loads.
        webSettings.setJavaScriptEnabled(true);
        // From KitKat on, cached pages are used only while still valid, and the network otherwise.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }
    private boolean initialized = false;

    private void initYouZanSdk() {
        // Needs webView from initViews, so initViews must run first; the custom client is
        // installed through the bridge rather than set on the WebView directly.
        sdkBuilder = YouzanBridge.build(this,webView)
                .setWebClient(new UrlInterceptClient())
                .create();
    }

    /**
     * 同步个人信息
     */
    private void syncUserInfo() {
        YouzanUser info = new YouzanUser();
        info.setUserId(application.currentUser.uid);
        info.setAvatar(application.currentUser.head_image);
        // Gender "1" maps to 1, and any other value, including null, maps to 0.
        info.setGender(TextUtils.equals(application.currentUser.gender, "1") ? 1 : 0);
        info.setNickName(application.currentUser.name);
        info.setTelephone(application.currentUser.mobile);
        info.setUserName(application.currentUser.name);
        // Registration is asynchronous; on failure the SDK's message is shown in a toast and no
        // page is loaded.
        YouzanSDK.asyncRegisterUser(info, new OnRegister() {
            @Override
            public void onFailed(com.youzan.sdk.http.engine.QueryError error) {
                Toast.makeText(YouZanActivityNew.this, error.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                loadUrlFromIntent();
            }
        });
    }
    /**
     * Reads url from intent and load it with webView.
     * @see #loadUrl(String)
     */
    private void loadUrlFromIntent() {
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        // A missing extra loads nothing, and loadUrl also skips an empty string.
        if (url != null) {
            loadUrl(url);
        }

    }

    private class UrlInterceptClient extends YouzanWebClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // The SDK client decides first, and the tel and mailto checks run only on URLs it left
            // unhandled; the match ignores case, so "TEL:" is blocked too.
            boolean shouldOverride = super.shouldOverrideUrlLoading(webView, s);

            if (!shouldOverride && !TextUtils.isEmpty(s)) {
                if (s.toLowerCase().startsWith("tel:")) {
                    // NOTE: 拦截 tel 自己处理
                    Toast.makeText(getContext(), "禁止打电话", Toast.LENGTH_SHORT).show();
                    shouldOverride = true;
                } else if (s.toLowerCase().startsWith("mailto:")) {
                    Toast.makeText(getContext(), "禁止发邮件", Toast.LENGTH_SHORT).show();
                    shouldOverride = true;
                }
            }

            return shouldOverride;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Hidden after every finished page, not only the first one.
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void loadUrl(final String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            // Each load installs a new chrome client, which replaces the previous one.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView webView, String s) {
                    super.onReceivedTitle(webView, s);
                    titleText.setText(s);
                }
            });
            webView.loadUrl(url);
        }
    }

    /**
     * @param url     存放在URL键中
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, YouZanActivityNew.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    /**
     * 启动有结果返回
     */
    public static void startForResult(Context context, int requestCode, String url) {
        // The context is cast to FragmentActivity, so any other kind of context throws
        // ClassCastException.
        Intent intent = new Intent(context, YouZanActivityNew.class);
        intent.putExtra(EXTRA_URL, url);
        ((FragmentActivity)context).startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(HostFragment context, int requestCode, String url) {
        Intent intent = new Intent(context.getActivity(), YouZanActivityNew.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.text_back){
            // Back steps through web history and finishes only when none is left, while close
            // always finishes.
            if (webView.canGoBack()){
                webView.goBack();
            } else {
                finish();
            }
        } else if (view.getId() == R.id.text_close){
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as the back button in onClick.
        if (webView.canGoBack()){
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
