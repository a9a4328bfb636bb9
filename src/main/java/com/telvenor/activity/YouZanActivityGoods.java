/*
 * Hosts a Youzan storefront page in a WebView for purchasing. onCreate reads the intent extras and
 * configures the WebView, which starts hidden, builds the YouzanBridge with custom web and chrome
 * clients, and then registers the current user with Youzan; the URL from the intent is loaded only
 * after registration succeeds. When that URL finishes loading, messageHandler runs the JavaScript
 * extra after 1.5 s and reveals the WebView 1.5 s after that. Any page whose URL matches the
 * regular expression extra switches the screen to a success layout. start() packs the three extras
 * read here.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.util.RegexUtils;
import com.telvenor.widget.HFButton;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.YouzanBridge;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;

public class YouZanActivityGoods extends BaseActivity {
    /**
     * These keys are written by start() and read during onCreate.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_JS_STRING = "js_string";
    public static final String EXTRA_REGULAR = "regular";
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.relative_success)
    RelativeLayout succcessLayout;
    @BindView(R.id.btn_back)
    HFButton backButton;
    private YouzanBridge sdkClient;
    private String currentUrl;
    private String jsString;
    private String regularExpression;

    /**
     * what=1 loads jsString as a URL and then schedules what=0; what=0 shows the WebView and
     * dismisses the loading view.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                webView.setVisibility(View.VISIBLE);
                dimissLoadingView();
            } else if (msg.what == 1) {
                if (!TextUtils.isEmpty(jsString)) {
                    webView.loadUrl(jsString);
                }
                // From page finished to visible takes about 3 s: 1.5 s before the script runs,
                // then 1.5 s more.
                messageHandler.sendEmptyMessageDelayed(0, 1500l);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youzan_webview);
        ButterKnife.bind(this);
        // Despite its name this method does the view and settings setup; it must run after
        // ButterKnife.bind because it uses the bound views.
        noteFragmentStateNotSaved();
        initSdk();
        syncUser();
    }

    public void noteFragmentStateNotSaved() {
        jsString=getIntent().getStringExtra(EXTRA_JS_STRING);
        regularExpression=getIntent().getStringExtra(EXTRA_REGULAR);
        webView.setVisibility(View.INVISIBLE);
        succcessLayout.setVisibility(View.GONE);
        // A zero color makes the WebView background transparent.
        webView.setBackgroundColor(0);

        // Both buttons are routed to the onClick method below.
        findViewById(R.id.btn_left).setOnClickListener(this);
        backButton.setOnClickListener(this);

        titleTextView.setText("购买");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The cache mode is set only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    private void initSdk() {
        sdkClient = YouzanBridge.build(this, webView)
                .setWebClient(new YouZanWebViewClient()) // 如果开发者需要使用自定义 WebViewClient，可以通过此方法设置
                .setChromeClient(new YouZanChromeClient()) // 如果开发者需要使用自定义 WebChromeClient，可以通过此方法设置
                .create(); // 初始化 SDK，并获得 sdk client
        sdkClient.hideTopbar(true);
    }


    /**
     * The fields come from application.currentUser; a gender of "1" maps to 1 and any other value
     * to 0.
     */
    private void syncUser() {
        // 创建用户信息同步对象
        YouzanUser syncUser = new YouzanUser();
        // 设置用户 id（请保证用户 id 在应用内唯一）
        syncUser.setUserId(application.currentUser.uid);
        // 设置用户头像 url
        syncUser.setAvatar(application.currentUser.head_image);
        // 设置用户性别
        syncUser.setGender(TextUtils.equals(application.currentUser.gender, "1") ? 1 : 0);
        // 设置用户昵称
        syncUser.setNickName(application.currentUser.name);
        // 设置用户手机号
        syncUser.setTelephone(application.currentUser.mobile);
        // 设置用户真实姓名
        syncUser.setUserName(application.currentUser.name);
        // 同步信息至有赞服务器
        YouzanSDK.asyncRegisterUser(syncUser, new OnRegister() {
            @Override
            public void onFailed(com.youzan.sdk.http.engine.QueryError e) {
                // On failure only a toast is shown, and the page URL is never loaded.
                Toast.makeText(YouZanActivityGoods.this, e.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                // Page loading starts here, so nothing loads before the user is registered.
                loadUrlFromIntent();
            }
        });
    }

    private void loadUrlFromIntent() {
        currentUrl = getIntent().getStringExtra(EXTRA_URL);
        if (currentUrl != null) {
            loadUrl(currentUrl);
        }
    }

    private void loadUrl(String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://返回
            case R.id.btn_back://返回
                finish();
                break;

        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sdkClient.isReceiveFileForWebView(requestCode, data)) {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed before webView is set to null, so a delayed message cannot
        // reach a destroyed or null WebView.
        messageHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.base_stay_orig, R.anim.base_stay_orig);
    }

    private class YouZanWebViewClient extends com.youzan.sdk.web.plugin.YouzanWebClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The SDK gets the first chance to handle the URL; only if it declines are tel: and
            // mailto: links blocked, matched without regard to case.
            boolean b = super.shouldOverrideUrlLoading(webView, url);
            if (!b) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.toLowerCase().startsWith("tel:")) {
                        Toast.makeText(getContext(), "禁止打电话", Toast.LENGTH_SHORT).show();
                        return true;
                    } else if (url.toLowerCase().startsWith("mailto:")) {
                        Toast.makeText(getContext(), "禁止发邮件", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
            }
            return b;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the URL from the intent triggers the script step; hasMessages(1) stops a second
            // schedule if this fires more than once for that page.
            if (TextUtils.equals(currentUrl, url)) {
                if (!messageHandler.hasMessages(1)) {
                    messageHandler.sendEmptyMessageDelayed(1, 1500l);
                }
            } else {
                dimissLoadingView();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The loading view is shown for every navigation, and a matching success URL dismisses
            // it immediately.
            showLoadingView();
            super.onPageStarted(view, url, favicon);
            if(!TextUtils.isEmpty(regularExpression)){
                // A non-empty result from RegexUtils.findMatch counts as a match.
                if(!TextUtils.isEmpty(RegexUtils.findMatch(url,regularExpression))){
                    titleTextView.setText("购买成功");
                    succcessLayout.setVisibility(View.VISIBLE);
                    dimissLoadingView();
                }
            }
        }
    }

    private class YouZanChromeClient extends com.youzan.sdk.web.plugin.YouzanChromeClient {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }
    }

    /**
     * Any of the three values may be null; a null URL loads nothing and a null script or pattern
     * skips that step.
     */
    public static void start(Context context, String url,String jsString,String regularExpression) {
        Intent starter = new Intent(context, YouZanActivityGoods.class);
        starter.putExtra(EXTRA_URL, url);
        starter.putExtra(EXTRA_JS_STRING, jsString);
        starter.putExtra(EXTRA_REGULAR, regularExpression);
        context.startActivity(starter);
    }
}
