package com.telvenor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedHelper;
import com.telvenor.util.LogUtil;
import com.telvenor.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class DailyEatWebViewFragment extends BaseFragment{
    private static final String TAG = LogUtil.tagOf(DailyEatWebViewFragment.class);
    /**
     * Set in initVariables from the arguments; loadData uses its server id both as the tracking id
     * and as the page URL.
     */
    DataFeed feed;
    @BindView(R.id.web_daily_eat)
    WebView solarWebView;
    /**
     * Built fresh on each loadData and passed with the initial loadUrl call.
     */
    Map<String, String> headers;
    private static final String ARG_DATA_FEED="dataFeed";
    /**
     * Appended to the app cache directory to form the path shared by the WebView database and
     * app-cache storage.
     */
    private static final String CACHE_PATH = "/webcache";


    public static DailyEatWebViewFragment newInstance(DataFeed dataFeed){
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA_FEED,dataFeed);
        DailyEatWebViewFragment fragment = new DailyEatWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initVariables() {
        feed = (DataFeed) getArguments().getSerializable(ARG_DATA_FEED);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_daily_eat_web,container,false);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        // cate is turned into a String by concatenation before it is passed to the tracker.
        EventTracker.pageSolarTermClassify(context,feed.getServerId(),feed.getCate()+"");

        headers = new HashMap<>();
        headers.put("Authorization", app.getToken());
        // The uid header is added only when a current user exists; the id is converted to text.
        if (app.getCurrentUser()!=null) {
            headers.put("uid", app.getCurrentUser().getUid()+"");
        }
        configureWebView();
        solarWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // Exposes resize, the only @JavascriptInterface method here, to page scripts under the
        // name App.
        solarWebView.addJavascriptInterface(this, "App");
        solarWebView.loadUrl(feed.getServerId(), headers);
        solarWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("telvenor://")) {
                    try {
                        // String.replace removes every occurrence of the scheme text, not only the
                        // leading one.
                        url = URLDecoder.decode(url.replace("telvenor://", ""), "utf-8");
                        DataFeed feed = JsonUtils.fromJson(url,DataFeed.class);
                        // If parsing yields null, or decoding throws, the URL falls through to the
                        // default handling below.
                        if (feed != null) {
                            // The local feed shadows the field of the same name.
                            FeedHelper.openFeedFromFragment(DailyEatWebViewFragment.this, feed,0);
                            return true;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Reached for non-telvenor URLs, unparseable payloads and encoding failures; the
                // default leaves the load to the WebView itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }

    public void configureWebView() {
        WebSettings settings=solarWebView.getSettings();
        // 设置字符编码
        settings.setDefaultTextEncodingName("utf-8");
        //启用js脚本
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //启用缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // For example, a cache directory ending in /cache gives a path ending in /cache/webcache.
        String cacheDirPath = context.getCacheDir().getAbsolutePath() + CACHE_PATH;
        LogUtil.debug(TAG, "cacheDirPath="+cacheDirPath);
        //设置数据库缓存路径
        settings.setDatabasePath(cacheDirPath);
        //设置Application Caches 缓存目录
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);
    }

    /**
     * WebView calls interface methods from page JavaScript on a background thread, so the layout
     * change is posted to the UI thread.
     */
    @JavascriptInterface
    public void resize(final float height){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Width fills the screen; height is scaled by density and truncated by the int
                // cast, so 300 at density 2.0 gives 600 px and 300.7 at 1.5 gives 451.
                solarWebView.setLayoutParams(new LinearLayout.LayoutParams(
                        getResources().getDisplayMetrics().widthPixels,
                        (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }



    @Override
    protected void initListeners() {

    }
}
