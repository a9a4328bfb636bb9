/*
 * Base for the app's screens. onCreate fetches shared singletons, then runs the subclass hooks in
 * a fixed order: initData before super.onCreate, then inflateLayout, view binding, setupViews,
 * setListeners and loadData, so each hook can use what the earlier ones set up. The activity is
 * registered with the application object on create and removed on destroy. The share helper's
 * listening follows resume and pause, and activity results are forwarded to the UMShareAPI share
 * SDK. Shared helpers cover the status bar, the keyboard, a lazily added loading overlay whose
 * retry button calls onRetry, and a network check.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.storage.ConfigStore;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.ImageLoader;
import com.telvenor.util.StatusBarUtil;
import com.telvenor.util.SystemUtils;
import com.telvenor.util.ToastUtil;
import com.telvenor.widget.LoadingView;
import com.telvenor.widget.PopupWindowLogin;
import com.telvenor.util.ShareHelper;
import com.umeng.socialize.UMShareAPI;

public abstract class BaseActivity extends HFSwipeBackActivity implements View.OnClickListener {
    TelvenorApplication application;
    Context context;
    /**
     * Copied from isSwipeEnabled() during onCreate and passed to setSwipeBackEnabled.
     */
    boolean swipeEnabled2 = true;

    ImageLoader session;
    ShareHelper shareHelper;
    /**
     * True between onResume and onPause.
     */
    boolean resumed;
    ConfigStore accountManager;
    LoadingView loadingView;

    private ConnectivityManager connectivityManager;

    /**
     * Runs after the views exist, so setListeners and loadData can use bound views and anything
     * setupViews built.
     */
    private void initSharing() {
        setListeners();
        loadData();
        shareHelper.setCallback(new ShareHelper.ShareCallback() {
            @Override
            public void onScreenShot(String url) {
                // A screenshot opens the screenshot screen only when url is non-empty and
                // application.isBackground() is false.
                if (!TextUtils.isEmpty(url) && !application.isBackground()) {
                    ScreenShotActivity.start(getApplicationContext(), url);
                }
            }
        });
    }

    private void initLayoutAndViews() {
        inflateLayout();
        // Binding must follow inflateLayout, because the annotated fields are looked up in the
        // content view just set; setupViews then runs with the fields filled.
        ButterKnife.bind(this);
        setSwipeBackOrientation(FinishOrientation.LEFT);
        setupViews();
    }

    public void openCart() {
        // Registered users go to the cart page with the stored regular value and fixed extra
        // arguments; anyone else gets the login popup instead.
        if (application.getCurrentUser().isRegister()) {
            YouZanActivity.startWithParams(context, com.telvenor.BuildConfig.url("http://telvenor.cn/yz/cart"), accountManager.getRegular(), "0", "");
        }else {
            PopupWindowLogin.showAsPopup(context, false);
        }
    }
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarPaddingColor(this, getResources().getColor(R.color.white), 70);
    }

    public abstract void initData();

    public abstract void loadData();

    public void setImmersiveMode() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M) on, so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void setSwipeBackOrientation(FinishOrientation orientation) {
        // edge flags: 1 left, 2 right, 4 top, 8 bottom
        switch (orientation) {
            case LEFT:
                setSwipeEdgeFlag(1);
                break;
            case TOP:
                setSwipeEdgeFlag(4);
                break;
            case RIGHT:
                setSwipeEdgeFlag(2);
                break;
            case BOTTOM:
                setSwipeEdgeFlag(8);
                break;

        }

    }

    protected abstract void setupViews();

    protected abstract void inflateLayout();

    public void onRetry() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(BaseActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        // When SystemUtils.isFastClick() reports true, the click is dropped before any id is
        // checked.
        if (SystemUtils.isFastClick()) {
            return;
        }

        // Subclasses register this activity as the title bar's left-click listener, so a click on
        // frame_left goes back; a subclass that overrides onClick without calling super must
        // handle frame_left itself.
        if (view.getId() == R.id.frame_left) {
            onBackPressed();
        }
    }

    public abstract void setListeners();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // context and the singletons are set before initData, because subclass initData methods
        // use context, for example for the presenter's setContext.
        context = this;
        session = ImageLoader.getInstance();
        application = TelvenorApplication.getInstance();
        shareHelper = ShareHelper.getInstance(context);
        accountManager = ConfigStore.getInstance();
        // initData runs before super.onCreate and before any layout exists, so it may read the
        // intent but must not touch views.
        initData();
        super.onCreate(savedInstanceState);
        swipeEnabled2 = isSwipeEnabled();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setSwipeBackEnabled(swipeEnabled2);

        initLayoutAndViews();
        initSharing();
        // Paired with removeActivity in onDestroy.
        application.addActivity(this);

    }

    @Override
    protected void onDestroy() {
        hideKeyboard();
        super.onDestroy();
        application.removeActivity(this);
    }

    public void onPageSelected2(int position) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        AnalyticsUtil.onActivityPause(this);
        shareHelper.stopListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        AnalyticsUtil.onActivityResume(this);
        shareHelper.startListening();
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    public enum FinishOrientation {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    public void focusAndShowKeyboard(final EditText editText) {
        // Focus and the soft keyboard are requested 200 ms later on the calling thread's looper,
        // not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                /** 设置可获得焦点 */
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                /** 请求获得焦点 */
                editText.requestFocus();
                /** 调用强制弹窗 */
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 200);
    }

    public void setTranslucentForImageView(View internalView) {
        StatusBarUtil.applyMarginTranslucent(this, 70, internalView);
    }

    public void setTransparentForImageView(View internalView) {
        StatusBarUtil.setMarginTransparent(this, internalView);
    }

    public abstract boolean isSwipeEnabled();

    public void showMessage(int type) {
        // The overlay is created once and added over the content with the window's own layout
        // attributes; later calls only change its style and show it again. The retry listener is
        // set only on creation, and dismissProgress hides the overlay with GONE rather than
        // removing it, so one instance lasts as long as the activity.
        if (loadingView == null) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            loadingView = new LoadingView(this);
            getWindow().addContentView(loadingView, attrs);
            loadingView.setStyle(type);
            loadingView.setRefreshListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }else {
            loadingView.setStyle(type);
            loadingView.setVisibility(View.VISIBLE);
        }
    }
    public void dismissProgress(){
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public boolean isNetworkAvailable() {
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as unavailable; otherwise that network's isAvailable()
        // decides.
        return connectivityManager.getActiveNetworkInfo() != null ? connectivityManager.getActiveNetworkInfo().isAvailable() : false;
    }

    public void hideKeyboard(EditText editText) {
        // Hides only when the input method is currently active for this EditText.
        if (inputMethodManager != null && inputMethodManager.isActive(editText)) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
