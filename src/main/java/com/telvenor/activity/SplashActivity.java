/*
 * Runs startup work on the entry screen, then routes the user. initData parks any push payload
 * from the launch intent on the application. loadData logs the app open, stores the screen size
 * and starts event upload, then either shows the privacy dialog or goes straight to
 * checkPermissionsAndGo. That method asks for missing runtime permissions on Android M and later.
 * jumpToHome waits two seconds, then opens LoginActivity or TabHostActivity depending on whether a
 * current user exists.
 */
package com.telvenor.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.push.PushBean;
import com.telvenor.fragment.GeneralDialogFragment;
import com.telvenor.storage.ConfigStore;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.EventTracker;
import com.telvenor.util.UploadUtil;
import com.umeng.analytics.AnalyticsConfig;

public class SplashActivity extends BaseActivity {
    /**
     * Request code that onRequestPermissionsResult matches before it moves on.
     */
    static final int PERMISSION_REQUEST_CODE = 100;
    @BindView(R.id.parent)
    LinearLayout parent;
    @BindView(R.id.img_market)
    ImageView marketImageView;
    PushBean pushBean;
    /**
     * All three must already be granted for checkPermissionsAndGo to skip the permission request.
     */
    String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Returns false at the first permission not granted; an empty array counts as all granted.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }


    @Override
    public void setListeners() {

    }

    @Override
    public void initData() {
        // A push payload from the launch intent is parked on the application until TabHostActivity
        // takes it or back clears it.
        pushBean = (PushBean) getIntent().getSerializableExtra("push_bean");
        if (pushBean != null) {
            application.setPushBean(pushBean);
        }
    }



    @Override
    public void loadData() {
        EventTracker.openApp(context);
        // The screen size goes onto accountManager before anything routes away from this screen.
        initScreenSize();
        UploadUtil.startPostEventUpload(context);

        // The dialog's button index picks the path. 1 clears the show-policy flag, so the dialog
        // is skipped on later launches, and continues to the permission check. 0 finishes this
        // activity. Any other value leaves the screen waiting.
        boolean isShowPolicy = ConfigStore.getInstance().getShowPolicy();
        if(isShowPolicy){
            DialogUtil.showPrivacyDialog(this, new GeneralDialogFragment.OnDialogButtonListener() {
                @Override
                public void onButtonClick(Bundle bundle, String dialogTag, int which) {
                    if(which == 1){
                        ConfigStore.getInstance().setShowPolicy(false);
                        checkPermissionsAndGo();
                    }else if(which == 0){
                        finish();
                    }
                }
            });
        }else {
            checkPermissionsAndGo();
        }
    }

    @Override
    protected void setupViews() {
        setTransparentForImageView(null);
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Shows a store icon for four known channel strings from the analytics channel. Every other
     * channel, a null one included, hides the image.
     */
    public void showMarketIcon() {
        marketImageView.setVisibility(View.VISIBLE);
        String channel = AnalyticsConfig.getChannel(context);
        if (TextUtils.equals(channel, "Android037")) {
            marketImageView.setImageResource(R.mipmap.icon_market_xiaomi);
        } else if (TextUtils.equals(channel, "Android038")) {
            marketImageView.setImageResource(R.mipmap.icon_market_taobao);
        } else if (TextUtils.equals(channel, "Android036")) {
            marketImageView.setImageResource(R.mipmap.icon_market_360);
        } else if (TextUtils.equals(channel, "Android028")) {
            marketImageView.setImageResource(R.mipmap.icon_market_baidu);
        } else {
            marketImageView.setVisibility(View.GONE);
        }
    }


    /**
     * new Handler() posts to the current thread's looper and delays routing by 2000 ms. A null
     * current user goes to LoginActivity, anyone else to TabHostActivity, and either way this
     * screen finishes.
     */
    public void jumpToHome() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (application.getCurrentUser() == null) {
                    LoginActivity.start(context);
                    finish();
                } else {
                    TabHostActivity.start(context);
                    finish();
                }
            }
        }, 2000);
    }

    /**
     * Below Android M, permissions are granted at install, so it routes at once. From M on, it
     * routes at once only when all three are held; otherwise it requests them and waits for
     * onRequestPermissionsResult.
     */
    public void checkPermissionsAndGo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermissions(permissions)) {
                jumpToHome();
            } else {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            }
        } else {
            jumpToHome();
        }
    }


    /**
     * Stores the default display's width and height in pixels on accountManager.
     */
    public void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取了手机的宽度
        accountManager.setScreenWidth(dm.widthPixels);
        // 获取了手机的高度
        accountManager.setScreenHeight(dm.heightPixels);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without calling super, so this screen stays open; the push payload
        // parked in initData is cleared.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            application.setPushBean(null);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any reply with this request code routes home, whatever grantResults holds.
        if (PERMISSION_REQUEST_CODE == requestCode) {
            jumpToHome();
        }
    }
}
