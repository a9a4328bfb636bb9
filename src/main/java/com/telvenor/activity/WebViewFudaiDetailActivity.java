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
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.manager.HabitsManager;
import com.telvenor.manager.PlanManager2;
import com.telvenor.fragement.MessageDialogFragment;
import com.telvenor.fragement.MessageDialogFragment3;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.model.plan.CommentModel;
import com.telvenor.model.usercomment.CommentRoot;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.CheckInTracker;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.InsistSyncUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.widget.HFAnimationLinearLayout;
import com.telvenor.widget.HFButton;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Handles clicks for the back, refresh and two bottom buttons; the webviewefdaidetail layout must
 * contain every view id looked up here.
 */
public class WebViewFudaiDetailActivity extends BaseActivity implements View.OnClickListener {


    private static final int REQUEST_CODE_EVALUATION_LIST = 1005;
    /**
     * Both list request codes equal 1005, so a list result runs the REQUEST_CODE_EVALUATION_LIST
     * block in onActivityResult and then also reaches its REQUEST_CODE_EVALUATION_LIST_UPDATE
     * branch.
     */
    private static final int REQUEST_CODE_EVALUATION_LIST_UPDATE = 1005;
    /**
     * Request code passed to EvaluationActivity.launch in openEvaluationActivity and checked in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_EVALUATION = 1006;
    /**
     * Tags the comment response that CommentLoadTask publishes, so onProgress can tell which value
     * it received.
     */
    public static final String REQUEST_COMMENT_KEY = "requestComment";
    LinearLayout buttonLayout;
    HFAnimationLinearLayout okLayout;
    TextView okTextView;
    Context context;
    LinearLayout loadingLayout;
    HFButton finishButton;
    /**
     * Bundle from onCreate, kept so the refresh button can run initWebView with the same
     * restore-or-load choice.
     */
    Bundle savedState;
    /**
     * Id parsed from the last comment link; the "already rated" dialog uses it when the user
     * confirms.
     */
    String methodIdFromUrl;
    TextView titleView;
    /**
     * From the isFudaiButton extra, defaulting to true; false hides the whole bottom bar.
     */
    boolean showButtons;
    WebView webView;
    String url;

    String title;
    CommentModel myComment;
    /**
     * Value of method.isSubscribe that counts as subscribed in updateButtonState.
     */
    int subscribedValue = 1;
    /**
     * Authorization header map, built in onCreate and sent only to URLs that pass isStartPageHost.
     */
    Map<String, String> headers;
    MethodModelV3 method;
    /**
     * True only while the page reloads and the list opens after a successful evaluation, so
     * EvaluationListActivity gets isJustComment true just in that case.
     */
    boolean justComment = false;
    /**
     * Message codes for the handler; URL handling and network errors are posted 500 ms late from
     * handleUrl.
     */
    private static final int MSG_SHOW_LOADING = 1000;
    private static final int MSG_HIDE_LOADING = 1001;
    private static final int MSG_NET_ERROR = 1002;
    private static final int MSG_LOAD_FAILED = 1003;
    private static final int MSG_HANDLE_URL = 1004;
    private static final String LOG_TAG = LogUtil.makeLogTag(WebViewFudaiDetailActivity.class);

    /**
     * Static, so it is shared by all instances; each onCreate overwrites it, and onResume and
     * onPause report it to analytics.
     */
    private static String pageTitle = "网页-";
    /**
     * Created during activity construction, so it runs on the main thread and can touch views for
     * the WebView callbacks and the delayed URL messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                try {
                    switch (msg.what) {
                        case MSG_SHOW_LOADING:
                            loadingLayout.setVisibility(View.VISIBLE);
                            break;
                        case MSG_HIDE_LOADING:
                            loadingLayout.setVisibility(View.GONE);
                            break;
                        // A network error and a WebView load error both end in the same inherited
                        // onLoadFailure handling.
                        case MSG_NET_ERROR:
                            onLoadFailure(WebViewFudaiDetailActivity.this);

                            break;
                        case MSG_LOAD_FAILED:
                            onLoadFailure(WebViewFudaiDetailActivity.this);
                            break;
                        // The URL arrives in the message bundle under "url", as put there by
                        // handleUrl.
                        case MSG_HANDLE_URL:
                            Bundle bundle = msg.getData();
                            String str = bundle.getString("url");
                            if (str.startsWith("fudaimethodid://") || str.startsWith("fuDaiMethodId://")) {
                                loadingLayout.setVisibility(View.GONE);
                                int firstIndex = str.indexOf("//") != -1 ? str.indexOf("//") : str.length();
                                String methodId = str.substring(firstIndex + 2, str.length());
                                openEvaluationList(methodId);
                            } else if (str.startsWith("fudaimethodcomment://") || str.startsWith("fudaiMethodComment://")) {
                                loadingLayout.setVisibility(View.GONE);
                                int firstIndex = str.indexOf("//") != -1 ? str.indexOf("//") : str.length();
                                String methodId = str.substring(firstIndex + 2, str.length());
                                // Stored so the dialog in checkStarAndComment can reuse this id
                                // after the user confirms.
                                methodIdFromUrl = methodId;
                                checkStarAndComment(methodId);
                            } else {
                                // Package links stop the WebView and go to whatever app handles
                                // ACTION_VIEW for that URI.
                                if (str.endsWith(".apk")) {
                                    loadingLayout.setVisibility(View.GONE);
                                    webView.stopLoading();
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                                    startActivity(i);
                                } else {
                                    if (webView != null) {
                                        // The access token goes only to the host of the starting
                                        // URL, and not from an https start page to a non-https
                                        // target.
                                        if (isStartPageHost(str)) {
                                            webView.loadUrl(str, headers);
                                        } else {
                                            webView.loadUrl(str);
                                        }
                                    }
                                }
                            }
                    }
                } catch (Exception e) {
                    // Any failure while handling a message, such as a null URL in the bundle, is
                    // printed and dropped so the handler keeps running.
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }

        ;
    };

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        AnalyticsUtil.onActivityCreated(this);
        setContentView(R.layout.webviewefdaidetail);
        context = this;
        headers = new HashMap<>();
        // Sends a value of the form "OAuth2 <token>" built from the stored access token.
        headers.put("Authorization", String.format("OAuth2 %s", application.userPrefs.getAccessToken()));
        title = getIntent().getStringExtra("title");
        // updateButtonState and loadMyComment read this model's fields right away, so callers must
        // supply the methodModelV3 extra.
        method = (MethodModelV3) getIntent().getSerializableExtra("methodModelV3");
        showButtons = getIntent().getBooleanExtra("isFudaiButton", true);
        myComment = new CommentModel();
        pageTitle = "网页-" + title;
        url = getIntent().getStringExtra("url");
        // Binds the views that the handler and button code use and sets the bottom buttons before
        // any page load starts.
        noteFragmentStateNotSaved();
        loadMyComment();
        webView = ((WebView) findViewById(R.id.webView));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page JavaScript can call window.android.openWirelessSettings() through this bridge.
        webView.addJavascriptInterface(new SettingsBridge(), "android");
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            // The intent title is passed to super and wins; the page's own title is shown only
            // when no title extra was given.
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, WebViewFudaiDetailActivity.this.title);
                if (TextUtils.isEmpty(WebViewFudaiDetailActivity.this.title)) {
                    titleView.setText(title);
                }
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Installs the WebViewClient, then either restores the saved WebView state or loads the
        // intent URL.
        initWebView(savedInstanceState);
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_left).setOnClickListener(this);
    }


    public class SettingsBridge {
        @JavascriptInterface
        public void openWirelessSettings() {
            Intent intent = null;
            // API levels above 10 use the settings action; older ones name the settings component
            // directly.
            if (Build.VERSION.SDK_INT > 10) {
                intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            } else {
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
            }
            context.startActivity(intent);
        }
    }

    /**
     * Looks up the title, bottom-button and loading views, then sets the buttons from the current
     * method state.
     */
    public void noteFragmentStateNotSaved() {
        titleView = (TextView) findViewById(R.id.text_title_scene);
        finishButton = (HFButton) findViewById(R.id.btn_eat_finsh);
        okLayout = (HFAnimationLinearLayout) findViewById(R.id.btn_methods_ok);
        buttonLayout = (LinearLayout) findViewById(R.id.linear_button);
        okTextView = (TextView) findViewById(R.id.textview_methods_ok);
        loadingLayout = ((LinearLayout) findViewById(R.id.layout_loading));

        updateButtonState();


    }


    /**
     * 更新底部按钮状态
     */
    public void updateButtonState() {
        // When subscribed, "used up" is enabled and the done button depends on today's habit; when
        // not, both buttons are greyed and disabled.
        if (showButtons) {
            buttonLayout.setVisibility(View.VISIBLE);
            if (method.isSubscribe == subscribedValue) {
                finishButton.setEnabled(true);
                finishButton.setText("商品已用完");
                finishButton.setBackgroundResource(R.drawable.btn_red_border);
                finishButton.setTextColor(getResources().getColor(R.color.red_4));
                if (method != null) {
                    if (method instanceof MethodModelV3) {
                        MethodModelV3 methodModel = method;
                        // An empty methodType counts as 0, otherwise it is parsed, e.g. "3"
                        // becomes 3; no habit found for today's formatted date means the done
                        // button stays enabled.
                        setOkButtonState(HabitsManager.getInstance().findHabit(methodModel.planId, methodModel.methodId, TextUtils.isEmpty(methodModel.methodType) ? 0 : Integer.valueOf(methodModel.methodType).intValue(), Constant.dateFormat04.format(new Date())) == null);
                    }
                } else {
                    setOkButtonState(true);
                }

            } else {
                finishButton.setText("已用完");
                finishButton.setEnabled(false);
                finishButton.setBackgroundResource(R.drawable.bt_gray_border_dull_gray);
                finishButton.setTextColor(getResources().getColor(R.color.black_1));
                setOkButtonState(false);
            }
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * true shows the green "finish" state with the white icon; false shows the grey "already done"
     * state and disables the layout.
     */
    public void setOkButtonState(boolean canOk) {
        if (canOk) {
            okLayout.setEnabled(true);
            okTextView.setText("完成了");
            okTextView.setTextColor(getResources().getColor(R.color.white_1));
            okLayout.setBackgroundResource(R.drawable.btn_green);
            okTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_white), null, null, null);
        } else {
            okLayout.setEnabled(false);
            okTextView.setText("已完成");
            okTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_gray), null, null, null);
            okTextView.setTextColor(getResources().getColor(R.color.black_1));
            okLayout.setBackgroundResource(R.drawable.bt_gray_border_dull_gray);
        }
    }

    public void initWebView(Bundle savedInstanceState) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating on its own; handleUrl decides
                // whether and how to load the URL.
                handleUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Loading indicator changes are posted through the handler so they run on the main
                // thread.
                handler.sendEmptyMessage(MSG_SHOW_LOADING);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                handler.sendEmptyMessage(MSG_HIDE_LOADING);

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                handler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
        });
        // After a process restore the WebView's saved history is used instead of reloading the
        // start URL.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            this.handleUrl(url);
        }
    }

    /**
     * Shows the loading view at once, then posts the URL or a network error 500 ms later; with no
     * network the URL itself is dropped.
     */
    public void handleUrl(String url) {
        loadingLayout.setVisibility(View.VISIBLE);
        if (NetworkUtil.isNetworkAvailable(context)) {
            Message message = new Message();
            message.what = MSG_HANDLE_URL;
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            message.setData(bundle);
            handler.sendMessageDelayed(message, 500);
        } else {
            handler.sendEmptyMessageDelayed(MSG_NET_ERROR, 500);
        }
    }


    private boolean isStartPageHost(String target) {
        if (url == null || target == null) {
            return false;
        }
        Uri start = Uri.parse(url);
        Uri dest = Uri.parse(target);
        String host = start.getHost();
        if (host == null || !host.equalsIgnoreCase(dest.getHost())) {
            return false;
        }
        // True unless the start page is https and the target is not.
        return !"https".equalsIgnoreCase(start.getScheme()) || "https".equalsIgnoreCase(dest.getScheme());
    }

    /**
     * Logs an analytics event with the commodity id before opening the goods detail screen.
     */
    public void openGoodsDetail(String commodityId) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("commodityId", commodityId);
        AnalyticsUtil.onEvent(this, "OPEN_ITEM_DETAIL_PAGE", commodityId);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's history into the same bundle that initWebView later restores from.
        webView.saveState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity rather than stepping back through the WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.btn_left:
                finish();
                break;
            // Clears the failure state, then repeats the restore-or-load step from onCreate with
            // the bundle kept then.
            case R.id.btn_refresh:
                onLoadSuccess();
                initWebView(savedState);
                break;
            case R.id.btn_eat_finsh:
                // Marks the method finished through PlanManager2, then returns RESULT_OK and
                // closes.
                PlanManager2.getInstance().finishMethod(this.context, this.method, 0);
                setResult(RESULT_OK);
                finish();


                break;
            case R.id.btn_methods_ok:
                // The button is disabled first, then the finish is synced and checked in; the
                // screen stays open with RESULT_OK set.
                setOkButtonState(false);
                InsistSyncUtil.syncMethodFinished(this.context, method);
                CheckInTracker.checkIn(this, this.method, this.isShowing);
                setResult(RESULT_OK);
                break;
        }
    }

    private boolean isUrlReachable(String url) {
        boolean reachable = true;

        if (url.startsWith("http://")) {
            HttpHead request = null;
            HttpClient client = null;
            try {
                request = new HttpHead(url);
                client = new DefaultHttpClient();
                if (client != null) {
                    HttpResponse response = client.execute(request);
                    String code = String.valueOf(response.getStatusLine().getStatusCode());
                    // A status code such as "404" or "503" starts with 4 or 5 and gives false; an
                    // IOException also gives false.
                    if (code.startsWith("4") || code.startsWith("5")) {
                        return false;
                    }
                }
            } catch (IOException e) {
                LogUtil.e(LOG_TAG, e.getMessage());
                reachable = false;
            } finally {
                if (client != null) {
                    // Runs on every path after a client was created, including the early false
                    // return.
                    client.getConnectionManager().shutdown();
                }
            }

        }

        return reachable;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported under the shared pageTitle.
        AnalyticsUtil.onPageStart(this, pageTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, pageTitle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A list result with upd_ok true passes RESULT_OK on to this activity's caller and reloads
        // the page.
        if (requestCode == REQUEST_CODE_EVALUATION_LIST
                && resultCode == RESULT_OK) {
            if (data != null) {
                boolean isUpdate = data.getBooleanExtra("upd_ok", false);
                if (isUpdate) {
                    setResult(RESULT_OK);
                    webView.reload();
                }
            }
        }

        if (requestCode == REQUEST_CODE_EVALUATION) {
            if (resultCode == RESULT_OK) {
                // justComment is true only for the openEvaluationList call below, then reset.
                justComment = true;
                webView.reload();

                // Reads an extra from data, so a RESULT_OK evaluation result must carry an intent.
                boolean isDescriptionEmpty = data.getBooleanExtra("isDescriptionEmpty", false);
                if (!isDescriptionEmpty) {
                    // The "1" argument is not used; the list is built from the method fields.
                    openEvaluationList("1");
                }


                justComment = false;
            }
        } else if (requestCode == REQUEST_CODE_EVALUATION_LIST_UPDATE) {
            // Reached for 1005 results, so a successful list result reloads the page here as well.
            if (resultCode == RESULT_OK) {
                webView.reload();
            }
        }


    }


    /**
     * 判断是否评价点赞
     */
    void checkStarAndComment(final String url) {

        // Without a network only a toast is shown; the star check below still runs.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, context
                    .getResources().getString(R.string.net_error));
        }
        // 已评分时先弹出提示框
        if (Integer.parseInt(myComment.star) > 0) {
            // myComment.star is a numeric string; above zero the user already rated, and only
            // dialog button 0 continues to the evaluation screen with methodIdFromUrl.
            DialogUtil.showCommentedDialog(this, new MessageDialogFragment.AlertActionListener() {

                @Override
                public void onAction(Bundle args, String type, int button) {
                    if (button == 0) {
                        // 确认后进入评价页
                        openEvaluationActivity(methodIdFromUrl);
                    }
                }
            });

        } else {
            // No earlier rating, so the evaluation screen opens straight away.
            openEvaluationActivity(url);
        }

    }

    public void openEvaluationActivity(String methodId) {
        // Id, type and name come from the method model, not from the argument, and fill the loaded
        // or empty comment handed to the evaluation screen.
        myComment.methodId = method.methodId;
        myComment.methodType = method.methodType;
        myComment.methodName = method.name;
        EvaluationActivity.launch(this, REQUEST_CODE_EVALUATION, myComment);
    }

    public void openEvaluationList(String methodId) {

        // All extras come from the method model; the result returns under
        // REQUEST_CODE_EVALUATION_LIST.
        Intent intent = new Intent(this, EvaluationListActivity.class);
        intent.putExtra("methodId", method.methodId);
        intent.putExtra("methodName", method.name);
        intent.putExtra("methodType", method.methodType);
        intent.putExtra("isJustComment", justComment);
        startActivityForResult(intent, REQUEST_CODE_EVALUATION_LIST);
    }

    @Override
    public void OnActionTaken(Bundle args, String type) {
        super.OnActionTaken(args, type);

        // Only a MessageDialogFragment3 action of type "finish_method_or_habit" is passed on to
        // CheckInTracker.
        if (TextUtils.equals(type, MessageDialogFragment3.TAG) && args != null) {
            String messageAction = args.getString("TYPE");
            if (TextUtils.equals(messageAction, "finish_method_or_habit")) {
                CheckInTracker.handleFinishAction(context, args);
            }
        }
    }

    public void loadMyComment() {

        // Runs from onCreate, so method must already be set; the task is attached to this
        // activity, which its callbacks receive.
        CommentLoadTask loadTask = new CommentLoadTask(method.methodId, method.methodType);
        loadTask.attach(this);
        loadTask.execute(this);

    }

    /**
     * Static nested task that receives the activity as a parameter and fills its myComment from
     * the server response.
     */
    private static class CommentLoadTask extends BaseAsyncTask<WebViewFudaiDetailActivity, WebViewFudaiDetailActivity, Pair<String, String>, Boolean> {

        private String commentMethodId;
        private String commentMethodType;

        public CommentLoadTask(String commentMethodId, String commentMethodType) {
            this.commentMethodId = commentMethodId;
            this.commentMethodType = commentMethodType;
        }

        @Override
        public boolean onStart(WebViewFudaiDetailActivity activity) {
            // Shows the base class's loading view until onResult or onFailure hides it.
            activity.showLoadingView();
            return super.onStart(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public Boolean runInBackground(WebViewFudaiDetailActivity... params) {
            // Requests the method's comments for the given id and type and keeps the raw response
            // string.
            String responseComment = ApiClient.getInstance(params[0]).getMethodComments(commentMethodId, 0, 2, 1, commentMethodType);
            // Sends the response, tagged with REQUEST_COMMENT_KEY, to onProgress; the Boolean
            // result is always true.
            publishProgress(new Pair<String, String>(REQUEST_COMMENT_KEY, responseComment));

            return true;
        }


        @SuppressWarnings("unchecked")
        @Override
        public boolean onProgress(WebViewFudaiDetailActivity activity, Pair<String, String>... values) {
            Pair<String, String> pair = values[0];
            String key = pair.first;
            String value = pair.second;
            // Compares by reference, which matches because runInBackground publishes this same
            // constant; an empty response is skipped.
            if (key == REQUEST_COMMENT_KEY && !TextUtils.isEmpty(value)) {

                // Jackson maps the JSON into CommentRoot; a null result or isSuccess false leaves
                // myComment as the empty model from onCreate.
                CommentRoot commentRoot = JacksonUtil.getInstance().readValue(value, CommentRoot.class);

                if (commentRoot != null && commentRoot.isSuccess) {
                    if (commentRoot.comments != null && commentRoot.comments.myComment != null) {
                        // The user's existing comment replaces the empty model, so its star value
                        // drives checkStarAndComment.
                        activity.myComment = commentRoot.comments.myComment;
                    }
                }
            }

            return super.onProgress(activity, values);
        }

        @Override
        public boolean onResult(WebViewFudaiDetailActivity activity, Boolean result) {
            activity.dimissLoadingView();
            return super.onResult(activity, result);
        }

        @Override
        public boolean onFailure(WebViewFudaiDetailActivity activity, Exception e) {
            activity.dimissLoadingView();
            // On failure the loading view is hidden and the same failure handling as a page load
            // error runs.
            activity.onLoadFailure(activity);
            return super.onFailure(activity, e);
        }
    }


}
