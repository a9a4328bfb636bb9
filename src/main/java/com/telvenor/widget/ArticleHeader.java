/*
 * Hosts a WebView that shows an article page and links it to ArticleActivity. initWebView must run
 * first: it stores the activity and URL, configures the WebView, builds the request headers and
 * then calls loadPage, which requests the page only when the network is up. Page callbacks report
 * progress, success, failure and the page title back to the activity, and link clicks are routed
 * to native screens. Page scripts call a bridge object whose methods post messages to
 * messageHandler, which then shows share info or opens a product by id.
 */
package com.telvenor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.activity.ArticleActivity;
import com.telvenor.activity.YouZanActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.ShareInfo;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedActionHelper;
import com.telvenor.util.FeedHelper;
import com.telvenor.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ArticleHeader extends LinearLayout {
    private static final String CACHE_DIR="/webcache";
    /**
     * Set by initWebView; loadPage, messageHandler and the WebView callbacks all dereference it,
     * so they need that call first.
     */
    ArticleActivity activity;
    private Context context;
    /**
     * Extra HTTP headers sent with the page request: the auth token and, when a user exists, the
     * uid.
     */
    Map<String,String> headers;
    String url;
    @BindView(R.id.webview)
    WebView webView;

    // Called from the page's JavaScript; work is handed to the UI thread via messageHandler.
    private class JsBridge{
        @JavascriptInterface
        public void articleInfo(String json){
            // what=1 selects the share-info branch in messageHandler; the JSON string travels as
            // obj.
            Message message=new Message();
            message.obj=json;
            message.what=1;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void showSKU(String serverId){
            // what=2 selects the product branch; obj carries the server id passed in by the page.
            Message message=new Message();
            message.obj=serverId;
            message.what=2;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Created while the view is constructed, so it handles messages on that thread's looper;
     * JavaScript-interface calls arrive on a WebView background thread, which is why the bridge
     * posts here instead of calling the activity.
     */
    private Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Parses the page's JSON into a ShareInfo and hands it to the activity for
                    // display.
                    ShareInfo shareInfo= JsonUtils.fromJson((String)msg.obj,ShareInfo.class);
                    activity.showShareInfo(shareInfo);
                    break;
                case 2:
                    // Wraps the id in a DataFeed with category 6 so the shared feed-opening code
                    // can handle it; the click is tracked whether or not the user is registered.
                    DataFeed dataFeed=new DataFeed();
                    dataFeed.setServerId((String) msg.obj);
                    dataFeed.setCate(6);
                    // Unregistered users get the login popup instead of the product.
                    if (TelvenorApplication.getInstance().getCurrentUser().isRegister()){
                        FeedActionHelper.get(context).openFeed(activity,dataFeed);
                    }else{
                        PopupWindowLogin.showAsPopup(context,false);
                    }
                    EventTracker.clickArticleCart(context,dataFeed.getServerId(),dataFeed.getCate()+"");

                    break;
            }
        }
    };

    public ArticleHeader(Context context) {
        this(context,null);
    }

    public void loadPage() {
        // Without a network the page isn't requested; the activity receives message code 4
        // instead.
        if (activity.isNetworkAvailable()){
            webView.loadUrl(url,headers);
        }else{
            activity.showMessage(4);
        }
    }

    public void initWebView(final ArticleActivity activity,String url) {
        this.activity=activity;
        this.url=url;
        // JavaScript must be on for the bridge added below to be callable; LOAD_DEFAULT lets the
        // WebView use its cache under normal HTTP rules.
        WebSettings webSettings=webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        headers=new HashMap<>();
        // Authorization is always set; the uid header is skipped when there is no current user.
        headers.put("Authorization", TelvenorApplication.getInstance().getToken());
        if (TelvenorApplication.getInstance().getCurrentUser()!=null){
            headers.put("uid",TelvenorApplication.getInstance().getCurrentUser().getUid()+"");
        }
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Success path: hide the progress indicator and report a successful load.
                activity.dismissProgress();
                activity.onLoadMoreResult(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Passes code 2 to the activity whenever a navigation starts.
                activity.showMessage(2);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // From Lollipop on, only errors for the main document count as a failed load, so a
                // broken image or script doesn't fail the page; on older releases every reported
                // error does.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    if (request.isForMainFrame()) {
                        activity.onLoadMoreResult(false);
                    }
                }else{
                    activity.onLoadMoreResult(false);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag=super.shouldOverrideUrlLoading(view, url);
                if (url.startsWith("telvenor://")){
                    try {
                        String proUrl= URLDecoder.decode(url.replace("telvenor://",""),"utf-8");
                        DataFeed dataFeed=JsonUtils.fromJson(proUrl,DataFeed.class);
                        if (dataFeed!=null){
                            EventTracker.clickArticleGoods(context,dataFeed.getServerId(),dataFeed.getCate()+"");
                            FeedHelper.openFeed(activity,dataFeed, 0);
                            return true;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Any other link opens in YouZanActivity and is consumed, so this WebView
                    // stays on the article.
                    YouZanActivity.startWithUrl(context,url);
                    return true;
                }
                return flag;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The activity's title follows the page's title.
                activity.setTitleText(title);
            }
        });
        // Exposes JsBridge to page scripts as window.android, e.g. android.showSKU(id).
        webView.addJavascriptInterface(new JsBridge(),"android");
        // Loading starts only after the clients and bridge are attached, so the first page's
        // callbacks and script calls are handled.
        loadPage();
    }

    public ArticleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // Inflates the layout into this LinearLayout before binding, so webView is set once
        // construction ends.
        View view=inflate(context, R.layout.header_article_web,this);
        ButterKnife.bind(this,view);
    }
}
