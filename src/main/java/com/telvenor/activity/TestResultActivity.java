/*
 * Shows a user's test result page in a WebView and turns calls from the page's JavaScript into
 * native actions. The launchers put the user and three flags into the intent. initData or
 * onNewIntent reads them back, setupViews configures the WebView and the bottom bar, and loadData
 * adds auth headers and loads either the health-result URL or the exam-result URL. JsBridge calls
 * are posted as numbered messages to messageHandler, which stores the last number in
 * pendingMessage so the action can be replayed after the profile dialog or after a successful
 * result for request 2000.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.config.AppConfig;
import com.telvenor.dao.UserDao;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.user.User;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.util.FeedActionHelper;
import com.telvenor.util.FeedHelper;
import com.telvenor.util.EventTracker;
import com.telvenor.util.JsonUtils;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.PopupWindowLogin;
import com.telvenor.widget.SexBirthdayDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class TestResultActivity extends BaseActivity implements SexBirthdayDialog.OnBirthdaySelectedListener {
    /**
     * Intent extra keys shared by the launchers, initData and onNewIntent. Each boolean flag reads
     * as false when it is absent.
     */
    public static final String EXTRA_USER = "user";
    public static final String EXTRA_SHOW_RETEST = "is_show_retest";
    public static final String EXTRA_HEALTH_RESULT = "is_health_result";
    public static final String EXTRA_SHOW_START = "is_Show_Start";

    /**
     * TestActivity is launched with this code from both message 2 and the retest button.
     * onActivityResult reloads the page only for this code with RESULT_OK.
     */
    private static final int REQUEST_CODE = 1000;
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.btn_retest)
    Button retestButton;
    @BindView(R.id.btn_share)
    Button shareButton;
    @BindView(R.id.web_test_result)
    WebView testResultWebView;
    @BindView(R.id.frame_bottom)
    FrameLayout bottomFrameLayout;
    /**
     * Copied from the intent extras. healthResult picks getHealthResult, with a showStart suffix,
     * over getExamresult for both loading and sharing. showRetest shows or hides the bottom frame.
     */
    boolean showRetest;
    boolean healthResult;
    boolean showStart;
    User user;
    /**
     * Last title reported by onReceivedTitle, used as the share dialog title. It stays null until
     * the page reports one.
     */
    String title;
    /**
     * Rebuilt on every loadData call and reused by the reload in onActivityResult.
     */
    Map<String, String> headers;
    SexBirthdayDialog profilePopup;
    /**
     * The what of the last handled message. onBirthdaySelected and a successful request 2000
     * resend it as an empty message. The request-2000 path skips 4, whose handling reads msg.obj,
     * which an empty message does not carry.
     */
    int pendingMessage;
    /**
     * Set by onNewIntent so that the next doUpdateVisitedHistory clears the WebView history once
     * and then resets the flag.
     */
    boolean historyResetPending = false;
    /**
     * Created on the main thread, so it runs on the main looper the JsBridge calls, which arrive
     * off the UI thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgId = msg.what;
            // Stored before the switch, so an action stopped by the login popup or the profile
            // dialog can still be replayed later.
            pendingMessage = msgId;
            switch (msgId) {
                case 1:
                    // Unregistered users see the login popup instead of the action. The same check
                    // guards cases 2 and 4.
                    if (TelvenorApplication.getInstance().getCurrentUser().isRegister()) {
                        SelectTestActivity.launchFromActivity(TestResultActivity.this, application.getCurrentUser(), false, 0);
                    } else {
                        PopupWindowLogin.showAsPopup(context, true);
                    }
                    break;
                case 2:
                    if (TelvenorApplication.getInstance().getCurrentUser().isRegister()) {
                        TextView textView = new TextView(context);
                        User user = application.getCurrentUser();
                        // Both birth and sex are required. If either is missing, the profile
                        // dialog opens with the text view prefilled with the reformatted birth
                        // date when one exists, and the dialog's onBirthdaySelected callback
                        // resends this message.
                        if (!isProfileComplete(user)) {
                            try {
                                if (user.hasBirth()) {
                                    textView.setText(AppConfig.birthdayFormat.format(AppConfig.dateFormat.parse(user.getBirth())));
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            profilePopup = new SexBirthdayDialog(context, textView, TestResultActivity.this);
                            profilePopup.show();
                        } else {
                            TestActivity.start(TestResultActivity.this, "56e27810ff5b004a6f118249", user, false,REQUEST_CODE);
                        }
                        // Tracked for every registered user, whether the dialog or the test was
                        // opened.
                        EventTracker.clickTestProfessional(context, "" + user.getUid());
                    } else {
                        PopupWindowLogin.showAsPopup(context, true);
                    }
                    break;
                case 3:
                    finish();
                    break;
                case 4:
                    // Builds a minimal feed from the SKU string the page supplied, with category
                    // 6, and passes it to FeedActionHelper. The click is tracked even when the
                    // login popup appears instead.
                    DataFeed dataFeed = new DataFeed();
                    dataFeed.setServerId((String) msg.obj);
                    dataFeed.setCate(6);
                    if (TelvenorApplication.getInstance().getCurrentUser().isRegister()) {
                        FeedActionHelper.getInstance(context).handleFeed(TestResultActivity.this, dataFeed);
                    } else {
                        PopupWindowLogin.showAsPopup(context, false);
                    }
                    EventTracker.clickGoodsItem(context, dataFeed.getServerId(),
                            "" + dataFeed.getCate());
                    break;
            }
        }
    };

    /**
     * Plain result launch with the health-result and show-start flags both false.
     */
    public static void launch(Activity activity, User user, boolean showRetest, int requestCode) {
        launchWithOptions(activity, user, showRetest,false,false, requestCode);
    }

    /**
     * Started for a result so the caller can receive the RESULT_OK this activity sets after a
     * successful retest.
     */
    public static void launchWithOptions(Activity activity, User user, boolean showRetest, boolean isHealthResult, boolean isShowStart, int requestCode) {
        Intent intent = new Intent(activity, TestResultActivity.class);
        intent.putExtra(EXTRA_USER, user);
        intent.putExtra(EXTRA_SHOW_RETEST, showRetest);
        intent.putExtra(EXTRA_HEALTH_RESULT, isHealthResult);
        intent.putExtra(EXTRA_SHOW_START, isShowStart);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The fragment variants start through the fragment, so the result is delivered to the fragment
     * and not to its host activity.
     */
    public static void launchFromFragment(Fragment fragment, User user, boolean showRetest, int requestCode) {
        launchFromFragmentWithOptions(fragment, user, showRetest,false,false, requestCode);
    }

    public static void launchFromFragmentWithOptions(Fragment fragment, User user, boolean showRetest, boolean isHealthResult, boolean isShowStart, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), TestResultActivity.class);
        intent.putExtra(EXTRA_USER, user);
        intent.putExtra(EXTRA_SHOW_RETEST, showRetest);
        intent.putExtra(EXTRA_HEALTH_RESULT, isHealthResult);
        intent.putExtra(EXTRA_SHOW_START, isShowStart);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        user = (User) getIntent().getSerializableExtra(EXTRA_USER);
        showRetest = getIntent().getBooleanExtra(EXTRA_SHOW_RETEST, false);
        healthResult = getIntent().getBooleanExtra(EXTRA_HEALTH_RESULT, false);
        showStart = getIntent().getBooleanExtra(EXTRA_SHOW_START, false);
    }

    @Override
    public void loadData() {
        // The token is always sent. The uid header is added only when a current user exists.
        headers = new HashMap<>();
        headers.put("Authorization", application.getToken());
        if (application.getCurrentUser() != null) {
            headers.put("uid", "" + application.getCurrentUser().getUid());
        }
        // Registered under the name android, so a page call such as android.retest() posts message
        // 1 to the handler.
        testResultWebView.addJavascriptInterface(new JsBridge(), "android");
        if (isNetworkAvailable()) {
            // Worked example: a health URL of X?id=5 with showStart true loads
            // X?id=5&showStart=true. The suffix starts with &, so the health URL must already
            // carry a query string.
            if (healthResult) {
                testResultWebView.loadUrl(user.getHealthResult() + "&showStart=" + showStart, headers);
            } else {
                testResultWebView.loadUrl(user.getExamresult(), headers);
            }
        } else {
            // Offline, the page is not loaded and the base activity's state 4 is shown. onRetry
            // calls loadData again.
            showMessage(4);
        }
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
        if (showRetest) {
            bottomFrameLayout.setVisibility(View.VISIBLE);
        } else {
            bottomFrameLayout.setVisibility(View.GONE);
        }
        WebSettings webSettings = testResultWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  // 取消缓存
        testResultWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Paired with dismissProgress in onPageFinished.
                showMessage(2);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgress();

            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing here, after the new page has entered history, drops the previous
                // intent's pages so back navigation cannot return to them. The flag limits this to
                // one clear.
                if (historyResetPending) {
                    historyResetPending = false;
                    testResultWebView.clearHistory();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("telvenor://")) {
                    try {
                        url = URLDecoder.decode(url.replace("telvenor://", ""), "utf-8");
                        DataFeed dataFeed = JsonUtils.fromJson(url, DataFeed.class);
                        if (dataFeed != null) {
                            FeedHelper.openFeed(TestResultActivity.this, dataFeed, 0);
                            return true;
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On API 21 and above, only main-frame failures switch to the error state, so a
                // failed image or script leaves the page visible. Below that, every error shows
                // the error state.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (request.isForMainFrame()) {
                        showMessage(4);
                    }
                } else {
                    showMessage(4);
                }
            }

        });
        testResultWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Stored for the share dialog and also shown in the title bar.
                TestResultActivity.this.title = title;
                titleBar.setTitle(title);
            }

        });
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_test_result);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData();
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);
        retestButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * A profile counts as complete only when both birth and sex are set.
     */
    public boolean isProfileComplete(User user) {
        return user.hasBirth() && user.hasSex();
    }


    /**
     * The selected value is not used here. Closing the dialog only replays the last handler
     * message.
     */
    @Override
    public void onBirthdaySelected(String data) {

        messageHandler.sendEmptyMessage(pendingMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful retest, RESULT_OK is passed to this activity's caller and the old
        // history and title are dropped. The user is then reloaded by uid so the new result URLs
        // are used, and the page is loaded again with the same headers.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                testResultWebView.clearHistory();
                titleBar.setTitle("");
                this.user = UserDao.getInstance().getUserWithRelations(user.getUid());
                if(healthResult){
                    testResultWebView.loadUrl(user.getHealthResult() + "&showStart=" + showStart, headers);
                }else {
                    testResultWebView.loadUrl(this.user.getExamresult(), headers);
                }
            }

        } else if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                if(pendingMessage!=4) {
                    messageHandler.sendEmptyMessage(pendingMessage);
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        // The title bar's left button steps back through web history first and closes the activity
        // only when there is no history left.
        if (view.getId() == R.id.frame_left) {
            if (testResultWebView.canGoBack()) {
                testResultWebView.goBack();
            } else {

                closeActivity();
            }
        } else if (view.getId() == R.id.btn_retest) {
            // Uses the same test id and REQUEST_CODE as message 2, so a finished retest triggers
            // the reload in onActivityResult.
            EventTracker.clickRetest(context,"56e27810ff5b004a6f118249", "" + user.getUid());
            TestActivity.start(TestResultActivity.this, "56e27810ff5b004a6f118249", user, false,REQUEST_CODE);
        } else if (view.getId() == R.id.frame_right || view.getId() == R.id.btn_share) {
            // The share link follows the same health/exam choice as loading but leaves out the
            // showStart suffix.
            String shareUrl="";
            if(healthResult){
                shareUrl=user.getHealthResult();
            }else {
                shareUrl=user.getExamresult();
            }
            new ShareDialogFragment.ShareBuilder(context).setTitle(title)
                    .setText("快来测测你的体质吧！").setUrl(shareUrl).setImage(R.mipmap.ic_launcher)
                    .build().show(getSupportFragmentManager(), ShareDialogFragment.tag);
            // Only the bottom share button is tracked. The title bar's right button is not.
            if (view.getId() == R.id.btn_share) {
                EventTracker.clickTizhiShare(context);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks web history before falling back to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && testResultWebView.canGoBack()) {
            testResultWebView.goBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this activity for a new result: it sets the history clear flag, rereads every
        // extra, and redoes view setup, listeners and loading in the same order as the first
        // launch.
        historyResetPending = true;
        user = (User) intent.getSerializableExtra(EXTRA_USER);
        showRetest = intent.getBooleanExtra(EXTRA_SHOW_RETEST, false);
        healthResult = intent.getBooleanExtra(EXTRA_HEALTH_RESULT, false);
        showStart = intent.getBooleanExtra(EXTRA_SHOW_START, false);
        setupViews();
        setListeners();
        loadData();
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Maps page calls to handler codes: retest is 1, professionalTest is 2, startHealth is 3, and
     * showSKU is 4 with the SKU string as obj. getClientUserId and clickBubble act directly
     * without the handler.
     */
    private class JsBridge {
        @JavascriptInterface
        public void retest() {
            messageHandler.sendEmptyMessage(1);
        }
        @JavascriptInterface
        public String getClientUserId() {
            // Returns the uid as text, or an empty string when there is no current user.
            if (application.getCurrentUser() != null) {
                return "" + application.getCurrentUser().getUid();
            } else {
                return "";
            }
        }
        @JavascriptInterface
        public void professionalTest() {
            messageHandler.sendEmptyMessage(2);
        }

        @JavascriptInterface
        public void startHealth() {
            messageHandler.sendEmptyMessage(3);
        }

        @JavascriptInterface
        public void showSKU(String sku) {
            Message message = new Message();
            message.obj = sku;
            message.what = 4;
            messageHandler.sendMessage(message);
        }
        @JavascriptInterface
        public void clickBubble(){
            EventTracker.clickHealthResultBubble(context);
        }
    }
}
