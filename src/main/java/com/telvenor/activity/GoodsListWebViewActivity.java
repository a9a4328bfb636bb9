/*
 * Shows a web page in a WebView and sends each link the page follows through one Handler created
 * with the activity. The static launch method picks the start url, or a bundled offline page when
 * there is no network. onCreate builds an OAuth2 Authorization header and wires up the WebView,
 * and setupWebViewClient then either restores saved WebView state or calls openUrl. openUrl posts
 * a delayed MSG_OPEN_URL message, and the handler turns share and commodity schemes into native
 * screens, hands .apk links to the system and loads everything else. WebView page callbacks post
 * messages that show or hide the loading layout or report failure.
 */
package com.telvenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.data.NetworkUtil;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.WebActivityTitleView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class GoodsListWebViewActivity extends BaseActivity implements View.OnClickListener {
    public static final String REDIRECT_URL_EXTRA = "redirectUrl";
    /**
     * Message codes for the handler below; the WebViewClient callbacks and openUrl post these
     * instead of touching views directly.
     */
    private static final int MSG_SHOW_LOADING = 1000;
    private static final int MSG_HIDE_LOADING = 1001;
    private static final int MSG_LOAD_ERROR = 1002;
    private static final int MSG_RECEIVE_ERROR = 1003;
    private static final int MSG_OPEN_URL = 1004;
    private static final String LOG_TAG = LogUtil.makeLogTag(GoodsListWebViewActivity.class);
    private static final String PAGE_NAME_PREFIX = "清单页";
    /**
     * Becomes the prefix plus the launch title in onCreate, and is the page name reported to
     * analytics in onResume and onPause.
     */
    private String PAGE_NAME = PAGE_NAME_PREFIX;
    WebView webView;
    LinearLayout loadingLayout;
    String url;
    String title;
    Context context;
    Bundle savedInstanceState;
    /**
     * Holds only the Authorization header, and is sent only with loads whose host matches the
     * start url (see isStartHost).
     */
    Map<String, String> headers;
    private WebActivityTitleView titleView;
    /**
     * Created during field initialisation, so it is bound to the thread that builds the activity,
     * and its messages run there in order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                try {
                    Bundle bundle;
                    switch (msg.what) {
                        case MSG_SHOW_LOADING:
                            loadingLayout.setVisibility(View.VISIBLE);
                            break;
                        case MSG_HIDE_LOADING:
                            loadingLayout.setVisibility(View.GONE);
                            break;
                        case MSG_LOAD_ERROR:
                            onLoadFailure(GoodsListWebViewActivity.this);
                            break;
                        case MSG_OPEN_URL:
                            bundle = msg.getData();
                            String url = bundle.getString("url");
                            if (url.startsWith("sharecontent://") || url.startsWith("shareContent://")) {
                                loadingLayout.setVisibility(View.GONE);
                                int index = -1;
                                String content = null;
                                if (url.indexOf("//") != -1) {
                                    index = url.indexOf("//");
                                } else {
                                    index = url.length();
                                }
                                content = url.substring(index + 2);
                                // The share url is the activity's start url, not the share link
                                // itself.
                                new ShareDialogFragment.ShareBuilder(context).setText(URLDecoder.decode(content, "UTF-8")).setUrl(GoodsListWebViewActivity.this.url).build().show(getSupportFragmentManager(), ShareDialogFragment.tag);
                                break;
                            } else if (url.startsWith("hfmall://")) {
                                //跳转到商品详情
                                String commodityId = url.replace("hfmall://", "");
                                // Opened with request code 2385; onActivityResult passes a
                                // RESULT_OK for that code on as this activity's own result.
                                CommodityDetailNewActivity.start(GoodsListWebViewActivity.this, 2385, commodityId);
                                loadingLayout.setVisibility(View.GONE);

                                break;
                            }
                            // An .apk link stops the current load and is handed to whatever app
                            // handles ACTION_VIEW for that url, instead of loading in the WebView.
                            if (url.endsWith(".apk")) {
                                loadingLayout.setVisibility(View.GONE);
                                webView.stopLoading();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                break;
                            }
                            if (webView != null) {
                                // The Authorization header goes only to the start url's host, so
                                // other sites the page links to never receive the access token.
                                if (isStartHost(url)) {
                                    webView.loadUrl(url, headers);
                                } else {
                                    webView.loadUrl(url);
                                }
                            }
                            break;
                        case MSG_RECEIVE_ERROR:
                            onLoadFailure(GoodsListWebViewActivity.this);
                            break;

                    }
                } catch (Exception e) {
                    // Any failure in the branches above, such as a decoding error, hides the
                    // loading layout and shows a short toast instead of leaving the spinner up.
                    e.printStackTrace();
                    loadingLayout.setVisibility(View.GONE);
                    ToastUtil.show(context, "打开失败。");
                }
            }
            super.handleMessage(msg);
        }
    };


    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        AnalyticsUtil.onActivityCreate(this);
        setContentView(R.layout.webview);
        context = this;
        headers = new HashMap<>();
        // The header is built once from the token stored at creation time, so a token that changes
        // later is not picked up by this activity.
        headers.put("Authorization", String.format("OAuth2 %s", application.userPrefs.getAccessToken()));
        title = getIntent().getStringExtra("title");
        // The page name shown to analytics includes the intent's title, so each list is reported
        // separately.
        PAGE_NAME = PAGE_NAME_PREFIX + title;
        url = getIntent().getStringExtra("url");
        titleView = (WebActivityTitleView) findViewById(R.id.webview_title);
        titleView.setTitle(title);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        webView = (WebView) findViewById(R.id.webView);
        // 打开js支持
        WebSettings webSets = webView.getSettings();
        webSets.setJavaScriptEnabled(true);
        // Exposes WirelessSettingsBridge to page scripts under the name "android", so a page can
        // open the system network settings.
        webView.addJavascriptInterface(new WirelessSettingsBridge(), "android");
        // 启用DOM存储
        webSets.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            private Uri uri;

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The intent's title is passed on in place of the page's, and the page title
                // reaches the title bar only when no title was given at launch.
                super.onReceivedTitle(view, GoodsListWebViewActivity.this.title);
                if (TextUtils.isEmpty(GoodsListWebViewActivity.this.title)) {
                    titleView.setTitle(title);
                }
            }

        });
        // 滚动条覆盖在内容之上
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 关闭webview的长按事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView shows no default
                // long-press behaviour.
                return true;
            }
        });
        // Must run after loadingLayout and webView are assigned, because it may call openUrl,
        // which uses both.
        setupWebViewClient(savedInstanceState);
        titleView.setWebView(webView);
        titleView.setOnTitleClickListener(new WebActivityTitleView.OnTitleClickListener() {
            @Override
            public void onFinishClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }

            @Override
            public void onBackClick(View view) {
                // Pressing back in the title bar hands it the WebView again.
                titleView.setWebView(webView);
            }
        });
    }

    public static void launch(Context context, String title, String url, int requestCode) {
        Intent intent = new Intent(context, GoodsListWebViewActivity.class);
        intent.putExtra("title", title);
        // An empty url shows a toast and starts nothing. Without network the bundled asset page is
        // loaded instead of the url.
        if (!TextUtils.isEmpty(url)) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                intent.putExtra("url", url);
            } else {
                intent.putExtra("url", "file:///android_asset/about.html");
            }
            // From an Activity the screen starts for a result using the caller's request code;
            // from any other Context the request code is ignored.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            ToastUtil.show(context, "网络异常。");
        }
    }


    public void setupWebViewClient(Bundle savedInstanceState) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from following the link itself; openUrl
                // decides, after a delay, how to handle it.
                openUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                handler.sendEmptyMessage(MSG_SHOW_LOADING);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Calls onLoadFailure through the handler, the same handling used when openUrl
                // finds no network.
                handler.sendEmptyMessage(MSG_RECEIVE_ERROR);
            }
        });

        // 当存在Instance State的时候，直接恢复，否则加载url
        if (savedInstanceState != null) {
            // Restores the pages saved in onSaveInstanceState instead of loading the start url
            // again.
            webView.restoreState(savedInstanceState);
        } else {
            openUrl(url);
        }
    }


    /**
     * 打开加载url
     */

    public void openUrl(String url) {
        // The loading layout appears at once, and the real load or the error happens 500 ms later
        // on the handler. Network availability is checked at call time, not when the message runs.
        loadingLayout.setVisibility(View.VISIBLE);
        if (NetworkUtil.isNetworkAvailable(context)) {
            Message message = new Message();
            message.what = MSG_OPEN_URL;
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            message.setData(bundle);

            handler.sendMessageDelayed(message, 500);
        } else {
            handler.sendEmptyMessageDelayed(MSG_LOAD_ERROR, 500);
        }
    }


    private boolean isStartHost(String target) {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(this.url)) {
            return false;
        }
        String startHost = Uri.parse(this.url).getHost();
        String targetHost = Uri.parse(target).getHost();
        return !TextUtils.isEmpty(startHost) && startHost.equalsIgnoreCase(targetHost);
    }

    /**
     * Opens GoodsDetailActivity for the given id and records an OPEN_ITEM_DETAIL_PAGE analytics
     * event carrying that id.
     */
    public void openCommodityDetail(String commodityId) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("commodityId", commodityId);
        AnalyticsUtil.onEvent(this, "OPEN_ITEM_DETAIL_PAGE", commodityId);
        startActivity(intent);
    }

    public class WirelessSettingsBridge {

        @JavascriptInterface
        public void openWirelessSettings() {
            Intent intent = null;
            // On API levels above 10 the public wireless-settings action is used; older levels
            // name the settings component directly.
            if (Build.VERSION.SDK_INT > 10) {
                intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            } else {
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
            }
            // Started through the activity's context field, which onCreate sets to the activity
            // itself.
            context.startActivity(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's history so that setupWebViewClient can restore it after the activity
        // is recreated.
        webView.saveState(outState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_refresh) {
            // A refresh calls onLoadSuccess, then reinstalls the client with no saved state, which
            // forces openUrl on the start url.
            onLoadSuccess();
            setupWebViewClient(null);
        }
    }

    private boolean isUrlReachable(String url) {
        boolean reachable = true;
        if (!(url.startsWith("http://"))) {
            return reachable;
        }
        HttpClient client = null;
        try {

            HttpHead head = new HttpHead(url);
            client = new DefaultHttpClient();
            if (client != null) {
                String code = String.valueOf(client.execute(head).getStatusLine().getStatusCode());

                // A status code in the 400s or 500s marks the url unreachable. An IOException does
                // the same, and the client's connection manager is shut down in every case.
                if (code.startsWith("4") || code.startsWith("5")) {
                    reachable = false;
                }
            } else {
                reachable = false;
            }
        } catch (IOException e) {
            LogUtil.e(LOG_TAG, e.getMessage());
            reachable = false;
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

        return reachable;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page timer for PAGE_NAME; onPause ends it with the same name.
        AnalyticsUtil.onPageStart(this, PAGE_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, PAGE_NAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the commodity detail screen opened with code 2385 is passed back
        // to this activity's caller.
        if (requestCode == 2385 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }

    }
}
