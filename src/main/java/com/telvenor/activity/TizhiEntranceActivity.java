/*
 * Entry page that lets the user start either the professional or the simple constitution test,
 * each launched for a result. Both clicks forward the home_init flag and rid to the test screen,
 * and each logs an analytics event labelled by whether the page was opened from home or from
 * settings; only the professional path also forwards profile_init.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;

/**
 * 体质测试入口页面.
 */

public class TizhiEntranceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same extra name that TizhiActivity reads as "home_init".
     */
    public static final String homeInitKey = "home_init";
    /**
     * Request codes that let onActivityResult tell which test returned.
     */
    public static final int requestTestProfessional = 1000;
    public static final int requestTestSimple = 1001;

    Context activityContext;
    private ImageView professionalButton;
    private ImageView simpleButton;

    private static final String pageName = "体质测试入口页面";
    private static final String fromHomeSource = "来自首页";
    private static final String fromSettingsSource = "来自个人设置页面";
    private static final String logTag = LogUtil.makeLogTag(TizhiEntranceActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tizhi_entrance);
        activityContext = TizhiEntranceActivity.this;
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.text_title)).setText("我的体质");
        // INVISIBLE hides the right button but keeps its layout space.
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.text_desc)).setText(String.format(getString(R.string.tizhi_entrance_title),
                application.currentUser.getUserCall()));

        professionalButton = (ImageView) findViewById(R.id.img_test_professional);
        simpleButton = (ImageView) findViewById(R.id.img_test_simple);

        professionalButton.setOnClickListener(this);
        simpleButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(TizhiEntranceActivity.this, pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(TizhiEntranceActivity.this, pageName);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.btn_left) {
            // Back closes the page without setting a result.
            finish();
        } else if (vId == R.id.img_test_professional) {
            Intent testIntent = new Intent(context, TestListActivity.class);
            // 是否是首页初始化
            boolean homeInit = getIntent().getBooleanExtra(homeInitKey, false);

            // The label is the home source when home_init is true, otherwise the settings source.
            AnalyticsUtil.onEventWithLabel(TizhiEntranceActivity.this, "PROFRESSIONAL_TEST_TIZHI_BUTTON", homeInit ? fromHomeSource : fromSettingsSource);

            testIntent.putExtra(homeInitKey, homeInit);
            testIntent.putExtra("rid", rid);
            // Only the professional test receives profile_init, copied from this page's own
            // intent.
            testIntent.putExtra("profile_init", getIntent().getBooleanExtra("profile_init", false));
            startActivityForResult(testIntent, requestTestProfessional);
        } else if (vId == R.id.img_test_simple) {
            Intent testIntent = new Intent(context, SimpleTizhiTestActivity.class);
            // 是否是首页初始化
            boolean homeInit = getIntent().getBooleanExtra(homeInitKey, false);

            AnalyticsUtil.onEventWithLabel(TizhiEntranceActivity.this, "SIMPLE_TEST_TIZHI_BUTTON", homeInit ? fromHomeSource : fromSettingsSource);

            testIntent.putExtra(homeInitKey, homeInit);
            testIntent.putExtra("rid", rid);
            // The simple test gets no profile_init extra.
            startActivityForResult(testIntent, requestTestSimple);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful test closes this entrance page with RESULT_OK, and a professional result
        // also marks the user data changed. Non-OK results leave the page open so another test can be
        // chosen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestTestProfessional:
                    application.userPrefs.setUserDataChanged(true);
                    setResult(RESULT_OK);
                    finish();
                    break;
                case requestTestSimple:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
