/*
 * Hosts a YouzanBrowser web view that loads a store page with authorization headers, detects
 * payment success by matching each started page URL against a regex, and relays calls from page
 * JavaScript back to native screens. The static start methods pack the URL and options into Intent
 * extras; initData reads them back, setupViews configures the web view and its clients, and
 * loadData subscribes the SDK events and loads the URL. Bridge calls from the page are forwarded
 * as Messages to messageHandler, whose what code selects comment, share or store handling.
 * EventBus messages refresh the service badge, and pause and resume bracket analytics page timing.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.OrderInfo;
import com.telvenor.entity.ShareInfo;
import com.telvenor.entity.message.MessageBean;
import com.telvenor.event.MessageEvent;
import com.telvenor.api.TelvenorApi;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedHelper;
import com.telvenor.util.JsonUtils;
import com.telvenor.util.RegexUtil;
import com.telvenor.util.YouzanHelper;
import com.telvenor.widget.HFTitleBar;
import com.youzan.androidsdk.basic.YouzanBrowser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

public class YouZanActivity extends BaseActivity {
    /**
     * Extra keys shared by the start methods and initData; a key renamed on only one side silently
     * reads back null, false or 0.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_REGULAR = "regular";
    public static final String EXTRA_ITEM_ID = "itemId";
    public static final String EXTRA_BOOK_KEY = "book_key";
    public static final String EXTRA_DATA_FEED = "data_feed";
    public static final String EXTRA_HAS_SERVICE = "has_service";
    public static final String EXTRA_SERVICE_COUNT = "service_count";
    public static final String EXTRA_STATISTICS_TYPE = "statistics_type";

    /**
     * Value of statisticsType that makes onResume and onPause report timing for the second
     * analytics page.
     */
    public static final int STATISTICS_TYPE_PAGE = 1;

    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.relative_success)
    RelativeLayout successLayout;
    @BindView(R.id.webview)
    YouzanBrowser webView;
    @BindView(R.id.btn_back)
    Button backButton;
    @BindView(R.id.text_service)
    TextView serviceTextView;

    private String url;
    private String regular;
    private String itemId;
    private String bookKey;
    /**
     * Headers for the initial load, built in setupViews; until then this map is null.
     */
    Map<String, String> headers;
    DataFeed feed;
    private boolean hasService;
    private int serviceCount;
    /**
     * Script injected after each finished youzan.com page, but only when the service entry is
     * enabled.
     */
    private String serviceScript;
    private boolean solarTerm;// 是否需要统计时间节气风物
    /**
     * Share data posted by the page through the articleInfo bridge call; the title-bar share
     * button uses it only when no feed was passed in.
     */
    ShareInfo shareInfo;

    /**
     * Receives bridge calls on the thread that created the activity: what 1 opens the goods
     * comment screen for the parsed order, 2 stores share info and shows the share icon, 3 opens
     * the store page.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    OrderInfo info = JsonUtils.fromJson((String) msg.obj, OrderInfo.class);
                    YouzanHelper.openStorePage(context,"");
                    break;
                case 2:
                    shareInfo = JsonUtils.fromJson((String) msg.obj, ShareInfo.class);
                    if (shareInfo != null) {
                        titleBar.setRightIcon(R.mipmap.icon_share);
                    }
                    break;
                case 1:
                    OrderInfo info1 = JsonUtils.fromJson((String) msg.obj, OrderInfo.class);
                    GoodsCommentActivity.launch(context, info1.getOrderId());
                    EventTracker.clickGoodsComment(context);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Read from EXTRA_STATISTICS_TYPE with default 0; only STATISTICS_TYPE_PAGE turns on page
     * timing.
     */
    int statisticsType;

    /**
     * 从动态进有赞商城
     *
     * @param context
     * @param feed
     */
    public static void startWithFeed(Context context, DataFeed feed) {
        Intent intent = new Intent(context, YouZanActivity.class);
        // The feed travels as a Serializable extra, and its server id doubles as the URL that gets
        // loaded.
        intent.putExtra(EXTRA_DATA_FEED, feed);
        intent.putExtra(EXTRA_URL, feed.getServerId());
        context.startActivity(intent);
    }

    public static void startWithFeedAndType(Context context, DataFeed feed, int type) {
        Intent intent = new Intent(context, YouZanActivity.class);
        intent.putExtra(EXTRA_DATA_FEED, feed);
        intent.putExtra(EXTRA_URL, feed.getServerId());
        intent.putExtra(EXTRA_STATISTICS_TYPE, type);
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String url) {
        // Empty strings rather than null; onPageStarted tests with TextUtils.isEmpty, so an empty
        // regular still falls back to the account-level regex.
        startWithParams(context, url, "", "", "");
    }

    /**
     * 从外部infor进有赞商城
     *
     * @param context
     * @param url
     * @param regular    返回支付成功url的正则
     * @param itemId     infor的itemId
     * @param bookKey    infor的bookkey
     */
    public static void startWithParams(Context context, String url, String regular, String itemId, String bookKey) {
        Intent intent = new Intent(context, YouZanActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_REGULAR, regular);
        intent.putExtra(EXTRA_ITEM_ID, itemId);
        intent.putExtra(EXTRA_BOOK_KEY, bookKey);
        context.startActivity(intent);
    }

    /**
     * 进入有赞商城并显示客服入口
     * @param context
     * @param url
     * @param hasNew 是否显示客服
     * @param serviceCount 客服消息数
     */
    public static void startWithService(Context context, String url, String regular, boolean hasNew, int serviceCount) {
        // No item id or book key is set here, so a payment submit from this entry point passes
        // null for both.
        Intent intent = new Intent(context, YouZanActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_REGULAR, regular);
        intent.putExtra(EXTRA_HAS_SERVICE, hasNew);
        intent.putExtra(EXTRA_SERVICE_COUNT, serviceCount);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        regular = intent.getStringExtra(EXTRA_REGULAR);
        itemId = intent.getStringExtra(EXTRA_ITEM_ID);
        bookKey = intent.getStringExtra(EXTRA_BOOK_KEY);
        // Absent extras read back as null, false or 0; solarTerm stays false when no feed was
        // passed.
        feed = (DataFeed) intent.getSerializableExtra(EXTRA_DATA_FEED);
        hasService = intent.getBooleanExtra(EXTRA_HAS_SERVICE, false);
        serviceCount = intent.getIntExtra(EXTRA_SERVICE_COUNT, 0);
        serviceScript = accountManager.getCommentJs();
        if (feed != null) {
            solarTerm = feed.isSolarTerm();
        }
        statisticsType = intent.getIntExtra(EXTRA_STATISTICS_TYPE, 0);
    }

    @Override
    public void loadData() {
        // Offline, the share icon is hidden and error state 4 is shown; onRetry calls this method
        // again.
        if (isNetworkAvailable()) {
            YouzanHelper.subscribeEvents(this, webView);
            if (feed != null) {
                // With a feed the share icon shows up front; without one it may still appear later
                // once the page calls articleInfo.
                titleBar.setRightIcon(R.mipmap.icon_share);
            } else {
                titleBar.setRightIcon(0);
            }
            loadPageUrl(url);
        } else {
            titleBar.setRightIcon(0);
            showMessage(4);
        }
    }

    @Override
    public void setupViews() {
        // The light status bar flag exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        if (hasService) {
            serviceTextView.setVisibility(View.VISIBLE);
            // A count of 3 shows the dotted icon; 0 shows the plain one.
            if (serviceCount > 0) {
                serviceTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_service_black_point, 0, 0, 0);
            } else {
                serviceTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_service_black, 0, 0, 0);
            }
        } else {
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            serviceTextView.setVisibility(View.INVISIBLE);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);//启用插件
        webSettings.setDomStorageEnabled(true);
        // Fixing text zoom at 100 keeps page text independent of the system font scale.
        webSettings.setTextZoom(100);

        headers = new HashMap<>();
        headers.put("Authorization", application.getToken());
        headers.put("version", "7.1.4");
        // The uid header is added only for a logged-in user; uid 42 is sent as the string "42".
        if (application.getCurrentUser() != null) {
            headers.put("uid", "" + application.getCurrentUser().getUid());
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                dismissProgress();
                // All three must hold: service enabled, script non-empty, and the finished URL
                // containing youzan.com, so pages on other hosts never receive the script.
                if (hasService && !TextUtils.isEmpty(serviceScript)) {
                    if (url.contains("youzan.com")) {
                        YouZanActivity.this.webView.loadUrl("javascript:" + serviceScript);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Resets the state to 0 on every page start; onReceivedError can switch it to 4
                // afterwards.
                showMessage(0);
                super.onPageStarted(webView, url, bitmap);
                // The regex is resolved on the first page start and kept in the field, so later
                // pages skip the account lookup.
                if (TextUtils.isEmpty(regular)) {
                    regular = accountManager.getRegular();
                }
                if (!TextUtils.isEmpty(regular)) {
                    // A non-empty match counts as payment success, and the matched text is what
                    // gets submitted together with itemId and bookKey.
                    String regularSuccess = RegexUtil.find(url, regular);
                    if (!TextUtils.isEmpty(regularSuccess)) {
                        EventTracker.clickGoodsPaySuccess(context);
                        // 支付成功
                        dismissProgress();
                        // Clearing history at this point means the back handlers, which check
                        // canGoBack, close the activity rather than stepping back into earlier
                        // pages.
                        YouZanActivity.this.webView.clearHistory();
                        // Every observer callback is empty, so a failed submit is neither retried
                        // nor shown to the user.
                        TelvenorApi.getInstance().submit(regularSuccess, itemId, bookKey, new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onNext(Object object) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // From API 21 only main-frame failures show the error state; failed images or
                // scripts inside a page are ignored.
                if (Build.VERSION.SDK_INT >= 21) {
                    boolean isMainFrame = request.isForMainFrame();
                    if (isMainFrame) {
                        showMessage(4);
                    }
                } else {
                    showMessage(4);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The base decision comes first; tel: and mailto: links, matched
                // case-insensitively, are blocked with a toast only when the base did not already
                // handle them.
                boolean mark = super.shouldOverrideUrlLoading(view, url);
                if (!mark) {
                    if (!TextUtils.isEmpty(url)) {
                        if (url.toLowerCase().startsWith("tel:")) {
                            Toast.makeText(context, "禁止打电话", Toast.LENGTH_SHORT).show();
                            mark = true;
                        } else if (url.toLowerCase().startsWith("mailto:")) {
                            Toast.makeText(context, "禁止发邮件", Toast.LENGTH_SHORT).show();
                            mark = true;
                        }
                    }
                }

                if (url.startsWith("telvenor://")) {
                    try {
                        // UTF-8 is a charset every Java platform must support, so this catch does
                        // not fire in practice.
                        String temp = URLDecoder.decode(url.replace("telvenor://", ""), "utf-8");
                        DataFeed feed = JsonUtils.fromJson(temp, DataFeed.class);
                        if (feed != null) {
                            FeedHelper.openFeed(YouZanActivity.this, feed, 0);
                            return true;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                return mark;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Mirrors each page title into the title bar.
                titleBar.setTitle(title);
            }
        });
        // Exposed to page JavaScript as "android"; these methods run off the main thread, which is
        // why they hand off to messageHandler.
        webView.addJavascriptInterface(new JavascriptBridge(), "android");
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_youzan);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Reruns loadData, which subscribes the SDK events again before reloading.
        loadData();
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through web history first and closes the activity only at the first
                // page.
                if (!webView.canGoBack()) {
                    closeActivity();
                } else {
                    webView.goBack();
                }
            }
        });
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feed != null) {
                    String title = feed.getTitle();
                    String description = feed.getDescription();
                    String image = feed.getIcon();

                    // For this particular feed title the image is cleared, so the share falls back
                    // to the launcher icon.
                    if (TextUtils.equals("宜忌", title)) {
                        image = "";
                    }

                    ShareDialogFragment shareDialog = new ShareDialogFragment.ShareBuilder(context)
                            .setTitle(title)
                            .setText(description)
                            .setUrl(feed.getServerId())
                            .setImage(TextUtils.isEmpty(image) ? R.mipmap.ic_launcher : image)
                            .build();
                    shareDialog.show(getSupportFragmentManager(), ShareDialogFragment.tag);
                } else if (shareInfo != null) {
                    ShareDialogFragment shareDialog = new ShareDialogFragment.ShareBuilder(context)
                            .setTitle(shareInfo.getTitle())
                            .setText(shareInfo.getContent())
                            .setUrl(shareInfo.getUrl())
                            .setImage(shareInfo.getImage())
                            .build();
                    shareDialog.show(getSupportFragmentManager(), ShareDialogFragment.tag);
                }

            }
        });
        serviceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouzanHelper.openStorePage(context,"");
                // Opening the store page resets the badge to the plain icon until the next
                // MessageEvent.
                serviceTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_service_black, 0, 0, 0);
            }
        });
    }

    private void loadPageUrl(String url) {
        // Skips loading when the URL is empty or the view has already been destroyed.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url, headers);
        }
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK results go to the browser for its file chooser; cancelled picks are
            // not forwarded.
            webView.receiveFile(requestCode, data);
        }
    }

    @OnClick(R.id.btn_back)
    public void onBackButtonPressed() {
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        // pageGoBack returning false means the page had nowhere to go back to, so default back
        // handling finishes the activity.
        if (!webView.pageGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is detached and destroyed here, then nulled so loadPageUrl skips any later
        // load.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // Pairs with the guarded register in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the title-bar left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!webView.canGoBack()) {
                closeActivity();
            } else {
                webView.goBack();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagePushIn(MessageEvent event) {
        // Badge updates are ignored when the service entry is not shown.
        if (!hasService) {// 该页面不需要Service
            return;
        }
        MessageBean messageBean = event.message;
        if (messageBean != null) {
            // A null inner message or a zero count both show the plain icon; only a positive count
            // shows the dot.
            if (messageBean.getMessage() != null && messageBean.getMessage().getServiceCount() > 0) {
                serviceTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_service_black_point, 0, 0, 0);
            } else {
                serviceTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_service_black, 0, 0, 0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // Ends the same page timers that onResume starts, so each start is matched by an end.
        if (solarTerm) {
            AnalyticsUtil.onPageEnd("节气风物页");
        }
        if (statisticsType == STATISTICS_TYPE_PAGE) {
            AnalyticsUtil.onPageEnd("宜忌页");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        if (solarTerm) {
            AnalyticsUtil.onPageStart("节气风物页");
        }
        if (statisticsType == STATISTICS_TYPE_PAGE) {
            AnalyticsUtil.onPageStart("宜忌页");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is removed only in onDestroy, so without this check a second onStart would
        // register the activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    //Html与Java互调
    private class JavascriptBridge {
        /**
         * Each bridge method wraps the raw JSON string in a Message whose what code matches a case
         * in messageHandler.
         */
        @JavascriptInterface
        public void orderComment(String orderInfoStr) {
            Message message = new Message();
            message.obj = orderInfoStr;
            message.what = 1;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void articleInfo(String shareStr) {
            Message message = new Message();
            message.obj = shareStr;
            message.what = 2;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void orderService(String orderInfoStr) {
            Message message = new Message();
            message.obj = orderInfoStr;
            message.what = 3;
            messageHandler.sendMessage(message);
        }
    }
}
