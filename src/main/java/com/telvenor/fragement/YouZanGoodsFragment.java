/*
 * Shows a purchase web page in a WebView driven by the Youzan SDK bridge. onCreate reads the
 * arguments that newInstance stored. onCreateView then binds the views, builds the bridge with the
 * page and chrome clients, and registers the current user asynchronously; only a successful
 * registration loads the initial URL. When that URL finishes loading, the handler waits 1.5 s,
 * loads the js_string URL, waits another 1.5 s and then shows the WebView. Every page start is
 * checked against the regular pattern to detect a finished purchase, while the handler, both
 * clients and the view methods share the webView field that onDestroyView clears.
 */
package com.telvenor.fragement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.activity.CommodityDetailNewActivity;
import com.telvenor.util.CommodityTracker;
import com.telvenor.util.RegexUtils;
import com.telvenor.widget.HFButton;

/**
 * 有赞商品购买页面
 */
public class YouZanGoodsFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; the two sides must use the
     * same keys.
     */
    public static final String URL = "url";
    public static final String REGULAR = "regular";
    public static final String JS_STRING = "js_string";
    public static final String ITEM_ID = "itemId";

    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.relative_success)
    RelativeLayout succcessLayout;
    @BindView(R.id.btn_back)
    HFButton backButton;
    @BindView(R.id.btn_left)
    TextView leftBack;
    @BindView(R.id.title_youzan_webview)
    LinearLayout titleLinearLayout;
    @BindView(R.id.frame_loading)
    FrameLayout loadingLayout;

    private String initialUrl;
    private String regex;
    private String jsString;
    private com.youzan.sdk.YouzanBridge bridge;
    /**
     * Message 1 loads the js_string page and queues message 0 for 1.5 s later; message 0 shows the
     * WebView and hides the loading overlay, so the page appears about 3 s after the initial URL
     * finishes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                webView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            } else if (msg.what == 1) {
                if (!TextUtils.isEmpty(jsString)) {
                    webView.loadUrl(jsString);
                }
                handler.sendEmptyMessageDelayed(0, 1500);
            }
        }
    };
    private String itemId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing or empty argument becomes "", so later emptiness checks cover both cases;
            // when there are no arguments at all, the fields stay null.
            initialUrl = TextUtils.isEmpty(getArguments().getString(URL)) ? "" : getArguments().getString(URL);
            jsString = TextUtils.isEmpty(getArguments().getString(JS_STRING)) ? "" : getArguments().getString(JS_STRING);
            regex = TextUtils.isEmpty(getArguments().getString(REGULAR)) ? "" : getArguments().getString(REGULAR);
            itemId = TextUtils.isEmpty(getArguments().getString(ITEM_ID)) ? "" : getArguments().getString(
                    ITEM_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youzan_webview, container, false);
        // Binding must come before the init calls, since each of them uses the injected views.
        ButterKnife.bind(this, view);
        initViews();
        initBridge();
        // Registration is asynchronous, so the first page loads only from onSuccess; on failure
        // the SDK message is toasted and nothing is loaded.
        initUserInfo();

        return view;
    }

    /**
     * 初始化界面
     */
    public void initViews() {
        titleLinearLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the WebView laid out and loading behind the overlay;
        // only handler message 0 shows it.
        webView.setVisibility(View.INVISIBLE);
        succcessLayout.setVisibility(View.GONE);

        // Zero is fully transparent ARGB, so whatever is behind the WebView shows through its
        // background.
        webView.setBackgroundColor(0);
        leftBack.setOnClickListener(this);
        backButton.setOnClickListener(this);

        titleTextView.setText("购买");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // From KITKAT on, cached copies are used only while still valid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    private void initBridge() {
        bridge = com.youzan.sdk.YouzanBridge.build(getActivity(), webView)
                .setWebClient(new WebPageClient())
                .setChromeClient(new TitleChromeClient())
                .create();
        bridge.hideTopbar(true);
    }

    private void initUserInfo() {
        final com.youzan.sdk.YouzanUser info = new com.youzan.sdk.YouzanUser();
        info.setUserId(application.currentUser.uid);
        info.setAvatar(application.currentUser.head_image);
        // Only the gender string "1" maps to 1; any other value, including null, maps to 0 because
        // TextUtils.equals accepts null.
        info.setGender(TextUtils.equals(application.currentUser.gender, "1") ? 1 : 0);
        info.setNickName(application.currentUser.name);
        info.setTelephone(application.currentUser.mobile);
        info.setUserName(application.currentUser.name);
        com.youzan.sdk.YouzanSDK.asyncRegisterUser(info, new com.youzan.sdk.http.engine.OnRegister() {
            @Override
            public void onFailed(com.youzan.sdk.http.engine.QueryError e) {
                Toast.makeText(context, e.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                loadInitialUrl();
            }
        });
    }


    /**
     * 加载出始化的网页
     */
    public void loadInitialUrl() {
        // This handles arguments that were never set; an empty URL is dropped afterwards by
        // loadUrl.
        if (initialUrl != null) {
            loadUrl(initialUrl);
        }
    }

    /**
     * 清空返回历史，重新加载 js_string 地址
     */
    public void resetToJsPage() {
        succcessLayout.setVisibility(View.GONE);
        // Going back through every history entry clears the back stack before the js_string page
        // loads; unlike loadUrl, this path does not check for an empty string.
        while (webView.canGoBack()) {
            webView.goBack();
        }
        webView.loadUrl(jsString);
    }

    private void loadUrl(String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both back controls close the purchase view through the host, so the host must be a
        // CommodityDetailNewActivity or the cast throws ClassCastException.
        if (id == R.id.btn_left || id == R.id.btn_back) {
            ((CommodityDetailNewActivity) getActivity()).hideContainer();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bridge decides whether this result answers a file request it made for the WebView.
        if (bridge.isReceiveFileForWebView(requestCode, data)) {
            /**
             * 若是有赞请求的回调交给有赞处理。
             */
        }
    }

    @Override
    public void onDestroyView() {
        // Pending messages are removed first so that no delayed step runs against the WebView
        // after it is destroyed and nulled.
        handler.removeMessages(0);
        handler.removeMessages(1);
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    private class WebPageClient extends com.youzan.sdk.web.plugin.YouzanWebClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The Youzan client gets first claim on every URL. tel: and mailto: links are then
            // refused with a toast, and returning false lets the WebView load anything else
            // itself; for example "TEL:123" lowercases to "tel:123" and is refused.
            boolean isYZUrl = super.shouldOverrideUrlLoading(view, url);
            if (isYZUrl) {
                return true;
            } else {
                if (!TextUtils.isEmpty(url)) {
                    if (url.toLowerCase().startsWith("tel:")) {
                        Toast.makeText(getContext(), "禁止打电话", Toast.LENGTH_SHORT).show();
                        return true;
                    } else if (url.toLowerCase().startsWith("mailto:")) {
                        Toast.makeText(getContext(), "禁止发邮件", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the initial URL starts the delayed js_string sequence. The hasMessages check
            // stops a repeated finish of that URL within 1.5 s from queuing a second load. Any
            // other page shows the title bar and hides the overlay at once.
            if (TextUtils.equals(initialUrl, url)) {
                titleLinearLayout.setVisibility(View.GONE);
                if (!handler.hasMessages(1)) {
                    handler.sendEmptyMessageDelayed(1, 1500);
                }
            } else {
                titleLinearLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The overlay is shown for every navigation and hidden again by onPageFinished, by
            // handler message 0 or on success.
            loadingLayout.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
            if (!TextUtils.isEmpty(regex)) {
                // A non-empty match marks the URL as a completed purchase, and the matched text is
                // sent to the tracker together with itemId; an empty regular turns this detection
                // off.
                String result = RegexUtils.findMatch(url, regex);
                if (!TextUtils.isEmpty(result)) {
                    titleTextView.setText("购买成功");
                    succcessLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    //统计购买结果
                    CommodityTracker.getInstance().track(context, result, itemId);
                }
            }
        }
    }

    private class TitleChromeClient extends com.youzan.sdk.web.plugin.YouzanChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Only defers to the Youzan client; received titles are never written to
            // titleTextView.
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Arguments are stored in the order url, js_string, regular, itemId; null values are stored as
     * given and turned into "" by onCreate.
     */
    public static YouZanGoodsFragment newInstance(String url, String jsString, String regular, String itemId) {
        YouZanGoodsFragment youZanGoodsFragment;
        youZanGoodsFragment = new YouZanGoodsFragment();
        Bundle b = new Bundle();
        b.putString(URL, url);
        b.putString(JS_STRING, jsString);
        b.putString(REGULAR, regular);
        b.putString(ITEM_ID, itemId);
        youZanGoodsFragment.setArguments(b);
        return youZanGoodsFragment;
    }
}
