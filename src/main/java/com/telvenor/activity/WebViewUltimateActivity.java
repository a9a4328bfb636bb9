package com.telvenor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.data.NetworkUtil;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.WebActivityTitleView;

import java.io.IOException;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebViewUltimateActivity extends BaseActivity implements View.OnClickListener {
    private static final String         TAG                 = LogUtil
            .makeTag(WebViewUltimateActivity.class);

    /**
     * The MSG_ codes are the message types handleMessage switches on; every UI change from WebView
     * callbacks and delayed loads goes through them.
     */
    private static final int            MSG_SHOW_LOADING    = 1000;

    private static final int            MSG_HIDE_LOADING    = 1001;

    private static final int            MSG_NETWORK_ERROR   = 1002;

    private static final int            MSG_LOAD_ERROR      = 1003;

    private static final int            MSG_LOAD_URL        = 1004;

    /**
     * Shared by every file-chooser path; onActivityResult uses it to tell upload results apart
     * from other results.
     */
    private static final int            REQUEST_FILE_CHOOSER    = 122;

    private static String               pageName            = "";

    WebView                             webView;
    LinearLayout                        loadingLayout;
    Context                             hostActivity;

    String                              url;
    String                              title;
    Bundle                              savedState;

    private WebActivityTitleView        titleView;

    /**
     * Only one of these two fields is set per chooser request: filePathCallback by the
     * openFileChooser overloads and filePathsCallback by onShowFileChooser. Each is cleared once
     * it has been answered.
     */
    private ValueCallback<Uri>          filePathCallback;
    private ValueCallback<Uri[]>        filePathsCallback;

    // Message Handler
    private Handler                     messageHandler      = new Handler() {
                                                                // Runs on the thread that created the handler, so
                                                                // the WebView and loading layout can be touched
                                                                // here. Any exception thrown inside the switch hides
                                                                // the loading layout and shows a failure toast. That
                                                                // includes a decode failure or a null url in the
                                                                // bundle.
                                                                public void handleMessage(
                                                                        android.os.Message msg) {
                                                                    if (!Thread.currentThread()
                                                                            .isInterrupted()) {
                                                                        try {
                                                                            switch (msg.what) {
                                                                            case MSG_SHOW_LOADING:
                                                                                loadingLayout
                                                                                        .setVisibility(View.VISIBLE);
                                                                                break;
                                                                            case MSG_HIDE_LOADING:
                                                                                loadingLayout
                                                                                        .setVisibility(View.GONE);

                                                                                break;
                                                                            // A network error and a page load error are handled
                                                                            // the same way, through the base class's
                                                                            // onLoadFailure.
                                                                            case MSG_NETWORK_ERROR:
                                                                                onLoadFailure(WebViewUltimateActivity.this);
                                                                                break;
                                                                            case MSG_LOAD_ERROR:
                                                                                onLoadFailure(WebViewUltimateActivity.this);
                                                                                break;


                                                                            // The URL comes from the bundle that
                                                                            // loadUrlWithDelay built. The three branches are
                                                                            // share links, APK downloads, and normal page loads.
                                                                            case MSG_LOAD_URL:
                                                                                String url = msg.getData()
                                                                                        .getString("url");
                                                                                // Both spellings of the scheme are matched because
                                                                                // URLs are compared case-sensitively here.
                                                                                if (url.startsWith("sharecontent://")
                                                                                        || url.startsWith("shareContent://")) {
                                                                                    loadingLayout
                                                                                            .setVisibility(View.GONE);
                                                                                    int index = 0;
                                                                                    if (url.indexOf("//") != -1) {
                                                                                        index = url.indexOf("//");
                                                                                    }else{
                                                                                        index = url.length();
                                                                                    }
                                                                                    String param = url.substring(index+2);
                                                                                    new ShareDialogFragment.ShareBuilder(hostActivity)
                                                                                    .setText(URLDecoder.decode(param, "UTF-8"))
                                                                                    .setUrl(WebViewUltimateActivity.this.url).build().show(getSupportFragmentManager(), ShareDialogFragment.tag);
                                                                                }else if(url.endsWith(".apk")){
                                                                                    // The current load is stopped and the link is given
                                                                                    // to whatever app handles ACTION_VIEW for it, so the
                                                                                    // package is not rendered as a page.
                                                                                    loadingLayout
                                                                                            .setVisibility(View.GONE);
                                                                                    webView.stopLoading();
                                                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                                                    startActivity(intent);
                                                                                }else {
                                                                                    if (webView != null) {
                                                                                        webView.loadUrl(url);
                                                                                    }
                                                                                }

                                                                                break;
                                                                            default:
                                                                                break;
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                            loadingLayout.setVisibility(View.GONE);
                                                                            ToastUtil.show(hostActivity, "打开失败。");
                                                                        }
                                                                    }
                                                                    super.handleMessage(msg);
                                                                };
                                                            };

    /**
     * The order matters: savedState is captured first, and the settings, bridge and chrome client
     * are installed before setupWebView. setupWebView either restores the saved WebView state or
     * starts the first load. The intent's "title" extra fixes the header when it is non-empty;
     * otherwise the page's own title is used.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        AnalyticsUtil.onActivityCreate(this);
        setContentView(R.layout.webview);
        hostActivity = this;
        title = getIntent().getStringExtra("title");
        pageName += title;
        url = getIntent().getStringExtra("url");
        titleView = (WebActivityTitleView) findViewById(R.id.webview_title);
        titleView.setTitle(title);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The bridge is exposed to page script as window.android only on API 17 and later. On
        // those versions only methods annotated @JavascriptInterface can be called from
        // JavaScript.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new WirelessSettingsBridge(), "android");
        }
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        /** android webview支持 viewport 下面语句把page设置成自适应*/
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient(){
            private Uri                         fileUri;

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // super is passed the intent title, not the page title. The page title reaches the
                // header only when no title was given in the intent.
                super.onReceivedTitle(view, WebViewUltimateActivity.this
                        .title);
                if (TextUtils.isEmpty(WebViewUltimateActivity.this.title)) {
                    titleView.setTitle(title);
                }
            }

            // These three openFileChooser overloads are not overrides. WebView versions before API
            // 21 find and call them by signature; newer versions call onShowFileChooser instead.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                filePathCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"),
                        REQUEST_FILE_CHOOSER);

            }

            // Unlike the other overloads, this one accepts any MIME type and ignores acceptType.
            public void openFileChooser(ValueCallback uploadMsg,
                    String acceptType) {

                filePathCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        REQUEST_FILE_CHOOSER);

            }

            // This overload leaves out CATEGORY_OPENABLE and ignores acceptType and capture,
            // asking only for images.
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                    String acceptType, String capture) {

                filePathCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"),
                        REQUEST_FILE_CHOOSER);

            }

            // params.createIntent builds the picker intent from the page's accept attributes.
            // Returning true tells WebView that filePaths will be answered later, which
            // onActivityResult does.
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePaths,
                    FileChooserParams params) {
                filePathsCallback = filePaths;
                startActivityForResult(Intent.createChooser(params.createIntent(), "File Chooser"),
                        REQUEST_FILE_CHOOSER);
                return true;
            }
        });

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 消除长按事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        setupWebView(savedInstanceState);

        titleView.setWebView(webView);
        // Only the back click does anything: it re-attaches the same WebView to the title view.
        // The right and finish clicks are left empty.
        titleView.setOnTitleClickListener(new WebActivityTitleView.OnTitleClickListener() {

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onFinishClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                titleView.setWebView(webView);
            }
        });
    }

    /**
     * The network check happens here, at launch time. Offline, the bundled about page is opened
     * instead of the requested URL. An empty url starts nothing and shows a toast with empty text.
     */
    public static void openPage(Context from, String title, String url) {
        Intent intent = new Intent(from, WebViewUltimateActivity.class);
        intent.putExtra("title", title);
        if (!TextUtils.isEmpty(url)) {
            if (NetworkUtil.isNetworkAvailable(from)) {
                intent.putExtra("url", url);
            }else{
                intent.putExtra("url", "file:///android_asset/about.html");
            }
            from.startActivity(intent);
        } else {
            ToastUtil.showToast(from, "");
        }
    }

    /**
     * Also called from onClick with null to reload. In that case the client is reinstalled and the
     * activity's original url is loaded again, not the page currently shown.
     */
    public void setupWebView(final Bundle savedInstanceState) {

        webView.setWebViewClient(new WebViewClient() {

                // Every link the page navigates to is sent through loadUrlWithDelay, so it gets
                // the network check, the share and APK handling, and the 500 ms delay. Returning
                // true keeps WebView from loading the URL itself.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    loadUrlWithDelay(url);
                    return true;
                }

                // Loading visibility is changed through messages, so these callbacks never touch
                // the layout directly.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                        String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description,
                            failingUrl);
                    messageHandler.sendEmptyMessage(MSG_LOAD_ERROR);
                }

            });
        // A non-null bundle means the activity is being recreated. The WebView history saved in
        // onSaveInstanceState is restored and nothing new is loaded.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            loadUrlWithDelay(url);
        }
    }

    /**
     * The loading layout appears at once, and the decision message follows 500 ms later. In the
     * condition, && binds tighter than ||. So an asset URL loads even offline, and any URL loads
     * when the network is up.
     */
    public void loadUrlWithDelay(String url) {
        loadingLayout.setVisibility(View.VISIBLE);
        // The bundled pages, such as the offline about page openPage hands in, load without a network.
        if (url != null && url.startsWith("file:///android_asset/") || NetworkUtil.isNetworkAvailable(hostActivity)) {
            // The URL travels in the message's data bundle under "url", which is the key
            // handleMessage reads back.
            Message msg = new Message();
            msg.what = MSG_LOAD_URL;
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            msg.setData(bundle);
            messageHandler.sendMessageDelayed(msg, 500);
        } else {
            messageHandler.sendEmptyMessageDelayed(MSG_NETWORK_ERROR, 500);
        }
    }

    /**
     * Opens the goods detail screen for commodityId and records the OPEN_ITEM_DETAIL_PAGE
     * analytics event with the same id.
     */
    public void openGoodsDetail(String commodityId) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("commodityId", commodityId);
        AnalyticsUtil.onEvent(this, "OPEN_ITEM_DETAIL_PAGE", commodityId);
        startActivity(intent);
    }

    /**
     * The WebView's back/forward state goes into the same bundle that onCreate passes to
     * setupWebView for restoring.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    /**
     * The refresh button first calls the base class's onLoadSuccess, then reruns setup with no
     * saved state, which reloads from the start.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_refresh) {
            onLoadSuccess();
            setupWebView(null);
        }
    }

    /**
     * Its one method can be called from page script as android.openWirelessSettings(), and it
     * opens the system wireless settings.
     */
    public class WirelessSettingsBridge {
        @JavascriptInterface
        public void openWirelessSettings() {
            Intent intent;
            // After API 10 the public settings action is used. Older devices start the Settings
            // app's wireless screen by explicit class name.
            if (Build.VERSION.SDK_INT > 10) {
                intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
            } else {
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
            }
            hostActivity.startActivity(intent);
        }
    }

    private boolean isUrlReachable(String url) {
        boolean reachable = true;
        if (url.startsWith("http://")) {
            HttpClient httpClient = null;
            try {
                HttpHead req = new HttpHead(url);
                httpClient = new DefaultHttpClient();
                if (httpClient != null) {
                    HttpResponse httpResponse = httpClient.execute(req);
                    String responseStatus = String.valueOf(httpResponse.getStatusLine().getStatusCode());
                    if (responseStatus.startsWith("4") || responseStatus.startsWith("5")) {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (IOException e) {
                LogUtil.e(TAG, e.getMessage());
                return false;
            } finally {
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }

        return reachable;
    }

    /**
     * onResume and onPause bracket the analytics page time under pageName.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(WebViewUltimateActivity.this, pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(WebViewUltimateActivity.this, pageName);
    }

    /**
     * Nothing happens unless this is a chooser result and a callback is pending. A cancelled or
     * failed pick still answers the callback with null, so the page's upload request is always
     * completed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != REQUEST_FILE_CHOOSER || (filePathCallback == null && filePathsCallback == null)) {
            return;
        }

        Uri result = null;

        // Only the first picked item's data URI is returned. Multiple selections arriving in
        // ClipData are not read.
        if (intent != null && resultCode == RESULT_OK) {
            result = intent.getData();
        }

        // If both callbacks were set, only filePathsCallback is answered, and filePathCallback
        // stays set.
        if (filePathsCallback != null) {
            filePathsCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            filePathsCallback = null;
            return;
        }
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }

}
