/*
 * Shows a method's web page in a WebView, with a check box for marking the method done. Every page
 * load, whether the first one or a tapped link, first gets a HEAD check on a worker thread. That
 * thread then posts a delayed message to messageHandler on the main thread, which loads the URL, a
 * bundled disconnect or error page, or hands an .apk link to another app. Before each load and
 * each back step, updateBridge registers the JavaScript bridge only for bundled asset pages.
 * Marking the method done records the time, starts an upload, shows a note dialog and sets the
 * result for the caller.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.manager.MethodRecordManager;
import com.telvenor.manager.PlanManager;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragement.PopWindowNote;
import com.telvenor.data.NetworkUtil;
import com.telvenor.model.plan.CurrentPlanPhase;
import com.telvenor.model.plan.SymptomMethod;
import com.telvenor.service.UploadService;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class MethodDetailWebViewActivity extends BaseActivity implements View.OnClickListener, ActionDialogFragment.ActionListener {
    public static final String EXTRA_METHOD_MODEL_KEY = "methodModelKey";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SYMPTOM_METHOD = "symptomMethodModel";
    public static final String EXTRA_CURRENT_PHASE = "currentPhase";
    /**
     * Message codes for messageHandler: show and hide the loading layout, show the offline asset
     * page, show the error asset page, and load the URL carried in the message data under "url".
     */
    private static final int MSG_SHOW_LOADING = 1000;
    private static final int MSG_HIDE_LOADING = 1001;
    private static final int MSG_LOAD_DISCONNECTED = 1002;
    private static final int MSG_LOAD_ERROR = 1003;
    private static final int MSG_LOAD_URL = 1004;
    private static final String TAG = LogUtil.makeLogTag(MethodDetailWebViewActivity.class);
    /**
     * URLs with this prefix are the app's bundled asset pages, and only they get the bridge in
     * updateBridge.
     */
    private static final String ASSET_PAGE_PREFIX = "file:///android_asset/";
    private static final String BRIDGE_NAME = "android";
    /**
     * Static, so onResume and onPause report the title of the most recently created instance;
     * onCreate sets it to this prefix plus the title extra.
     */
    private static String pageTitle = "网页-";
    private final WirelessSettingsBridge wirelessSettingsBridge = new WirelessSettingsBridge();
    Context context;
    WebView webView;
    LinearLayout loadingLayout;
    String url;
    SymptomMethod symptomMethod;
    CheckBox finishCheckBox;
    PopWindowNote notePopWindow;
    /**
     * Phase position from the intent, defaulting to 0, compared in onCreate with the plan's
     * current phase; being static, it is shared by all instances.
     */
    public static int currentPhasePosition = 0;

    private CurrentPlanPhase currentPlanPhase;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.onActivityCreate(this);
        setContentView(R.layout.method_detail_webview);
        context = this;
        symptomMethod = (SymptomMethod) getIntent().getSerializableExtra(EXTRA_SYMPTOM_METHOD);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        pageTitle = "网页-" + title;
        url = getIntent().getStringExtra(EXTRA_URL);
        currentPhasePosition = getIntent().getIntExtra(EXTRA_CURRENT_PHASE, 0);

        finishCheckBox = (CheckBox) findViewById(R.id.checkbox_finish_method);
        // The check box is hidden without a method, when the current phase reports no days, or
        // when the page was opened for a phase other than the current one. Otherwise it is shown:
        // live when dotime is "0", fixed as checked when dotime holds a recorded time. Example:
        // intent phase 1 while the plan is at phase 2 hides it.
        if (symptomMethod != null) {
            String scene = PlanManager.getInstance().getPlan(symptomMethod.planId).symptomId;
            currentPlanPhase = PlanManager.getInstance().getCurrentPlanPhase(scene);
            if (currentPlanPhase.currentAllPhaseDay <= 0) {
                finishCheckBox.setVisibility(View.GONE);
            } else {
                if (currentPlanPhase.currentPhasePosition != currentPhasePosition) {
                    finishCheckBox.setVisibility(View.GONE);
                } else {
                    if (TextUtils.equals(symptomMethod.dotime, "0")) {
                        finishCheckBox.setVisibility(View.VISIBLE);
                        finishCheckBox.setOnClickListener(this);
                        // 更新完成打卡
                        updateFinishState(false);
                    } else {
                        finishCheckBox.setVisibility(View.VISIBLE);
                        finishCheckBox.setChecked(true);
                        finishCheckBox.setClickable(false);
                    }
                }
            }
        } else {
            finishCheckBox.setVisibility(View.GONE);
        }
        TextView textTitle = (TextView) findViewById(R.id.text_title_scene);
        textTitle.setText(title);

        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkUrlReachable(url)) {
                            Message msg = new Message();
                            msg.what = MSG_LOAD_URL;
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            msg.setData(bundle);
                            // The one-second delay applies to every outcome. The handler runs the
                            // message on the main thread, where WebView calls are allowed.
                            messageHandler.sendMessageDelayed(msg, 1000);
                        } else if (NetworkUtil.isNetworkAvailable(context)) {
                            messageHandler.sendEmptyMessageDelayed(MSG_LOAD_ERROR, 1000);
                        } else {
                            messageHandler.sendEmptyMessageDelayed(MSG_LOAD_DISCONNECTED, 1000);
                        }
                    }
                }).start();
                return true;// 返回true,覆盖Url打开
            }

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
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press keeps the WebView from starting its own long-press
                // handling, such as text selection.
                return true;
            }
        });
        // After re-creation the saved WebView history is restored instead of re-checking and
        // reloading the start URL, and the bridge is re-evaluated for the restored page.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            updateBridge(webView.getUrl());
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // url must be non-null here, since checkUrlReachable calls startsWith on it.
                    if (checkUrlReachable(url)) {
                        Message msg = new Message();
                        msg.what = MSG_LOAD_URL;
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        msg.setData(bundle);
                        messageHandler.sendMessageDelayed(msg, 1000);
                    } else if (NetworkUtil.isNetworkAvailable(context)) {
                        messageHandler.sendEmptyMessageDelayed(MSG_LOAD_ERROR, 1000);
                    } else {
                        messageHandler.sendEmptyMessageDelayed(MSG_LOAD_DISCONNECTED, 1000);
                    }
                }
            }).start();

        }
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setVisibility(View.GONE);
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so it handles
     * messages on the main looper. Any exception inside a case is caught and dropped.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                try {
                    switch (msg.what) {
                        case MSG_SHOW_LOADING:
                            loadingLayout.setVisibility(View.VISIBLE);
                            break;
                        case MSG_HIDE_LOADING:
                            loadingLayout.setVisibility(View.GONE);
                            break;
                        case MSG_LOAD_DISCONNECTED:
                            // updateBridge runs before loadUrl because an object added with
                            // addJavascriptInterface becomes visible to scripts only on the next
                            // page load.
                            updateBridge(ASSET_PAGE_PREFIX + "disconnect.html");
                            webView.loadUrl(ASSET_PAGE_PREFIX + "disconnect.html");
                            break;
                        case MSG_LOAD_ERROR:
                            updateBridge(ASSET_PAGE_PREFIX + "errorPage.html");
                            webView.loadUrl(ASSET_PAGE_PREFIX + "errorPage.html");
                            break;
                        case MSG_LOAD_URL:
                            String url = msg.getData().getString("url");
                            // Links ending in .apk are not loaded; an ACTION_VIEW intent passes
                            // them to whatever app handles that URI.
                            if (url.endsWith(".apk")) {
                                webView.stopLoading();
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                startActivity(intent);
                            } else {
                                // webView is null once onDestroy has run, and a delayed message
                                // can still arrive after that, so the load is skipped then.
                                if (webView != null) {
                                    updateBridge(url);
                                    webView.loadUrl(url);
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void OnActionTaken(Bundle arguments, String Tag) {
        if (TextUtils.equals(Tag, PopWindowNote.TAG)) {
            // After a re-creation the restored dialog is known only to the fragment manager.
            if (notePopWindow == null) {
                notePopWindow = (PopWindowNote) getSupportFragmentManager().findFragmentByTag(PopWindowNote.TAG);
            }
            notePopWindow.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's back/forward list in the same bundle that onCreate passes to
        // restoreState.
        webView.saveState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            // The entry at the current index minus one is the page goBack will show, so the bridge
            // is set for it before navigating. A null entry removes the bridge.
            WebHistoryItem previous = history.getItemAtIndex(history.getCurrentIndex() - 1);
            updateBridge(previous != null ? previous.getUrl() : null);
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both title buttons close the screen (btn_right is hidden in onCreate), and the check box
     * marks the method done. A CheckBox toggles itself before this runs, so updateFinishState sets
     * it checked again in either case.
     */
    public void onClick(android.view.View v) {
        int id = v.getId();
        if (id == R.id.btn_right) {
            finish();
        } else if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.checkbox_finish_method) {
            updateFinishState(true);
        }

    };

    /**
     * 检测资源是否可用.
     */
    private boolean checkUrlReachable(String url) {
        boolean isAvilable = true;
        if (url.startsWith("http://")) {
            HttpClient httpClient = null;
            try {
                HttpHead httpHead = new HttpHead(url);
                httpClient = new DefaultHttpClient();
                if (httpClient != null) {
                    HttpResponse httpResponse = httpClient.execute(httpHead);
                    String statusCode = String.valueOf(httpResponse.getStatusLine().getStatusCode());
                    if (statusCode.startsWith("4") || statusCode.startsWith("5")) {
                        isAvilable = false;
                    }
                }
            } catch (IOException e) {
                isAvilable = false;
                LogUtil.e(TAG, e.getMessage());
            } finally {
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }
        return isAvilable;
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is emptied and destroyed, and the field is nulled so that messages still
            // queued skip their load.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 提供给JS,用来打开网络设置。只对应用内置的页面开放。
     */
    private void updateBridge(String pageUrl) {
        // Asset pages get the bridge. For any other or null URL it is removed, which happens only
        // on API 11 and later, where removeJavascriptInterface exists.
        if (pageUrl != null && pageUrl.startsWith(ASSET_PAGE_PREFIX)) {
            webView.addJavascriptInterface(wirelessSettingsBridge, BRIDGE_NAME);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface(BRIDGE_NAME);
        }
    }

    /**
     * Page scripts call its method as android.openWirelessSettings(), which opens the system
     * wireless settings screen. The annotation is what makes the method callable from JavaScript
     * on API 17 and later.
     */
    public class WirelessSettingsBridge {
        @JavascriptInterface
        public void openWirelessSettings() {
            Intent wifiSettingsIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
            startActivity(wifiSettingsIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, pageTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, pageTitle);
    }

    /**
     * 打卡完成后，状态更新
     * 非chekbox点击触发的时候，就不需要弹出完成页面。
     * 
     * @param fromCheckBox
     */
    private void updateFinishState(boolean fromCheckBox) {
        // With dotime "0", only a check box tap records completion; the call from onCreate just
        // shows the unchecked state. Any other dotime means the method is already done.
        if (symptomMethod != null) {
            // 已打卡
            if (!TextUtils.equals(symptomMethod.dotime, "0")) {
                finishCheckBox.setChecked(true);
                finishCheckBox.setText("已完成");

            } else {
                if (fromCheckBox) {
                    finishCheckBox.setChecked(true);
                    finishCheckBox.setText("已完成");
                    // 弹出完成页面
                    int allCount = MethodRecordManager.getInstance().getFinishedCount(symptomMethod.planId) + 1;
                    notePopWindow = PopWindowNote.createFinishMethod(allCount);
                    notePopWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);

                    // The completion time is seconds since the epoch, truncated to int and stored
                    // as a string.
                    String dotTimeStr = String.valueOf((int) (System.currentTimeMillis() / 1000));
                    MethodRecordManager.getInstance().saveDoTime(this, symptomMethod, dotTimeStr);

                    // Updating the in-memory dotime sends later calls, such as a second tap, into
                    // the already-done branch, so the completion is not recorded again.
                    symptomMethod.dotime = dotTimeStr;
                    MethodRecordManager.getInstance().updateStatus(symptomMethod, 1);

                    Intent service = new Intent(this, UploadService.class);
                    service.putExtra("upload", "uploadMethodDoTime");
                    service.putExtra("symptomMethod", symptomMethod);
                    this.startService(service);

                    // 设置返回记录的状态
                    Intent intent = new Intent();
                    // The caller receives the recorded time and the method's turnningMethodId in
                    // the OK result.
                    intent.putExtra("dotime", dotTimeStr);
                    intent.putExtra("turnningMethodId", symptomMethod.turnningMethodId);
                    setResult(Activity.RESULT_OK, intent);

                } else {
                    finishCheckBox.setChecked(false);
                    finishCheckBox.setText("完成");
                }
            }
        }

    }
}
