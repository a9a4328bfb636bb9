/*
 * Settings screen: shares the app, opens the about, agreement and other pages, rates the app in a
 * store, clears caches and signs out. The cache size is summed once in initData from the storage
 * directory and the image cache, shown in setupViews, and reset to 0 by clearAppCache. The
 * clear-cache option reads that size to choose between clearing and a nothing-to-clear toast.
 * Sign-out goes through a confirmation dialog and ends the screen with RESULT_OK. Repeated taps on
 * the version text are counted by TaskCounterThread and can copy the push registration id to the
 * clipboard.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.config.AppConfig;
import com.telvenor.cache.CacheManager;
import com.telvenor.fragment.GeneralDialogFragment;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.FileUtils;
import com.telvenor.util.ImageCacheManager;
import com.telvenor.util.ShareHelper;
import com.telvenor.util.SystemUtils;
import com.telvenor.util.ToastUtil;
import com.telvenor.widget.HFOptionView;
import com.telvenor.widget.HFTitleBar;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.youzan.androidsdk.YouzanSDK;

import java.io.File;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.option_recommend)
    HFOptionView recommendFriend;
    @BindView(R.id.option_weibo)
    HFOptionView telvenorWeibo;
    @BindView(R.id.option_about_dailylife)
    HFOptionView aboutApp;
    @BindView(R.id.option_evaluation)
    HFOptionView evaluationApp;
    @BindView(R.id.option_agreement)
    HFOptionView agreement;
    @BindView(R.id.option_clear_cache)
    HFOptionView clearCache;
    @BindView(R.id.btn_exit_account)
    Button exitAccount;
    @BindView(R.id.text_app_version)
    TextView appVersionTextView;

    /**
     * Cache size in bytes. Only zero versus nonzero decides what the clear option does, and the
     * value is not recomputed after clearing.
     */
    private long cacheSize = 0;

    public static void launchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        computeCacheSize();
    }

    @Override
    public void loadData() {
        appVersionTextView.setText("版本 " + SystemUtils.getVersionName(context));
        // INVISIBLE keeps the button's space in the layout for unregistered users.
        if (application.getCurrentUser().isRegister()) {
            exitAccount.setVisibility(View.VISIBLE);
        } else {
            exitAccount.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
        ImageCacheManager.getInstance();
        // Shows the size computed earlier, so computeCacheSize must have run before this.
        String cache = ImageCacheManager.formatFileSize(cacheSize);
        clearCache.setDesc(cache);
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
        recommendFriend.setOnClickListener(this);
        telvenorWeibo.setOnClickListener(this);
        aboutApp.setOnClickListener(this);
        evaluationApp.setOnClickListener(this);
        clearCache.setOnClickListener(this);
        exitAccount.setOnClickListener(this);
        appVersionTextView.setOnClickListener(this);
        agreement.setOnClickListener(this);
    }

    public void computeCacheSize() {
        File dir = new File(AppConfig.storageDir);
        long dirSize = 0;

        // The storage directory counts only when it exists; the image cache size is added in
        // either case.
        if (dir.exists() && dir.exists()) {
            dirSize += FileUtils.getFileSize(dir);
        }
        cacheSize = ImageCacheManager.getInstance().getCacheSize(context) + dirSize;


    }

    /**
     * The storage directory is deleted on a background thread while the other caches are cleared
     * on the calling thread, so the deletion may still be running when the method returns.
     * cacheSize is set to 0 at once.
     */
    private void clearAppCache() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                FileUtils.deleteFile(new File(AppConfig.storageDir));
            }
        }.start();
        ImageCacheManager.getInstance().clearAllCache(context);
        CacheManager.getInstance().clearAll();
        cacheSize = 0;
    }

    /**
     * Signs out of the application, the Youzan SDK and the share helper's stored auth, then
     * returns RESULT_OK to the caller.
     */
    public void logout() {
        application.logout();
        YouzanSDK.userLogout(context);
        ShareHelper shareHelper = new ShareHelper(SettingActivity.this);
        shareHelper.deleteWeixinAuth();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_exit_account:
                DialogUtil.showExitAccountDialog(context, new GeneralDialogFragment.OnDialogButtonListener() {
                    @Override
                    public void onButtonClick(Bundle bundle, String tag, int which) {
                        // Only dialog button 1 signs out; any other button leaves the user signed
                        // in.
                        if (which == 1) {
                            logout();
                        }
                    }
                });
                break;
            case R.id.option_about_dailylife:
                YouZanActivity.startWithParams(context, com.telvenor.BuildConfig.url("http://api.app.example/v61/7.1.4/about"), "","","");
                break;
            case R.id.option_evaluation:
                // Opens this app's page through a market: URI. If no app can handle it, the
                // exception is caught and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.option_recommend:
                new ShareDialogFragment.ShareBuilder(context)
                        .setTitle("过日子")
                        .setText(getString(R.string.app_share))
                        .setUrl(com.telvenor.BuildConfig.url("http://share.example/share-wx?from=app"))
                        .setImage(R.mipmap.ic_launcher)
                        .build().show(getSupportFragmentManager(), ShareDialogFragment.tag);
                break;
            case R.id.option_weibo:
                YouZanActivity.startWithParams(context, com.telvenor.BuildConfig.url("http://m.app.example/ia/weibo/"), "","","");
                break;
            case R.id.option_clear_cache:
                if (cacheSize != 0) {
                    clearAppCache();
                    // The label is set to a fixed zero string rather than recomputed.
                    clearCache.setDesc("0.00KB");
                    showToast("清除成功");
                } else {
                    showToast("目前还没有缓存哦");
                }
                break;
            case R.id.text_app_version:
                // Each tap starts a thread that counts itself for three seconds. The count is read
                // right after start, so it covers only threads already past their increment. About
                // five taps within three seconds copy the trimmed push registration id.
                TaskCounterThread taskCounterThread = new TaskCounterThread();
                taskCounterThread.start();
                if(TaskCounterThread.activeCount >= 5){
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                    clipboard.setText(MiPushClient.getRegId(context).trim());
                    ToastUtil.showToast(context,"已将小米push的regId复制到剪贴板");
                }
                break;
            case R.id.option_agreement:
                WebViewActivity.launch(this,com.telvenor.BuildConfig.url("http://api.app.example/v61/7.1.4/html/xieyi/"));
                break;
        }
    }

    /**
     * Counts the threads that are inside their three-second window. Increment and decrement both
     * lock on the class, and the decrement never goes below zero.
     */
    static class TaskCounterThread extends Thread{
        public static volatile int activeCount;
        @Override
        public void run() {
            synchronized (TaskCounterThread.class) {
                activeCount++;
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            synchronized (TaskCounterThread.class) {
                if (activeCount > 0){
                    activeCount--;
                }
            }
            super.run();
        }
    }
}
