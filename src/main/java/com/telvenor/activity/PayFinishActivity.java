/*
 * Confirmation screen after a purchase: the back button's label depends on which page came before,
 * and a second button opens the Taobao app, shown only when that app can be launched. Tapping back
 * returns RESULT_OK to the caller and closes the screen, and page views are tracked under TITLE
 * between onResume and onPause.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.state.PageState;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.widget.HFButton;

/**
 * 支付成功后的页面
 */

public class PayFinishActivity extends BaseActivity implements
        View.OnClickListener {
    private HFButton backButton;
    private HFButton taobaoButton;

    private TextView primaryTextView;
    private TextView secondaryTextView;

    private static String TITLE = "购买成功";
    private static final String TAG = LogUtil.getTag(PayFinishActivity.class);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payfinish);
        initViews();
    }

    public void initViews() {
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);

        ((TextView) findViewById(R.id.text_title)).setText("购买成功");
        backButton = (HFButton) findViewById(R.id.payfinish_back);
        taobaoButton = (HFButton) findViewById(R.id.payfinish_totaobao);

        primaryTextView = (TextView) findViewById(R.id.tv_one);
        secondaryTextView = (TextView) findViewById(R.id.tv_two);
        
        backButton.setOnClickListener(this);
        taobaoButton.setOnClickListener(this);

        // PageState.previousPage is compared as an exact class-name string; any other value,
        // including null, gets the special label.
        if (TextUtils.equals(PageState.previousPage, "SymptomPreparationActivity")) {
            backButton.setText(R.string.preparation_list);
        } else {
            backButton.setText(R.string.special);
        }
        
        // Both texts use the thin.otf font from the app's assets, loaded separately for each view.
        primaryTextView.setTypeface(Typeface.createFromAsset(getAssets(), "thin.otf"), Typeface.NORMAL);
        secondaryTextView.setTypeface(Typeface.createFromAsset(getAssets(), "thin.otf"), Typeface.NORMAL);
        //判断手机上是否安装了淘宝
        PackageManager packageManager = getPackageManager();
        // A null launch intent means no launchable Taobao package, so the button is hidden instead
        // of being shown and failing.
        if (packageManager.getLaunchIntentForPackage("com.taobao.taobao") == null) {
            taobaoButton.setVisibility(View.GONE);
        } else {
            taobaoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs first for every click, before the ids below are checked.
        super.onClick(v);
        if (v.getId() == R.id.payfinish_back) {
            AnalyticsUtil.logEvent(this, "ITEM_SUCCESS_PAGE_CLICK_BACK_BUTTON");
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.payfinish_totaobao) {
            AnalyticsUtil.logEvent(this, "ITEM_SUCCESS_PAGE_CLICK_GO_TAOBAO_CLIENT_BUTTON");
            try {
                PackageManager packageManager = getPackageManager();
                Intent taoBaoIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                // The launcher intent built on the line above is replaced by the package manager's
                // launch intent, and that is the one started.
                taoBaoIntent = packageManager.getLaunchIntentForPackage("com.taobao.taobao");
                startActivity(taoBaoIntent);
            } catch (Exception e) {
                // Any failure to start Taobao, for example if it was removed after this screen was
                // built, is only logged and the screen stays open.
                LogUtil.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.pageStart(this, TITLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.pageEnd(this, TITLE);
    }
}
