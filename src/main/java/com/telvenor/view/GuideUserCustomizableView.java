/*
 * Shows a banner that asks the current user to finish two setup steps, the tizhi test and choosing
 * diseases, and hides itself once both are done. refreshView reads the two flags on
 * application.currentUser and picks the text, background colour and visibility from them. A tap
 * opens the guide dialog through DialogUtil, with this view as the dialog's AlertActionListener.
 * The dialog's choice returns through onAction, which starts an activity for result or saves the
 * user and reports dismissal. The banner only changes when refreshView runs; the constructor runs
 * it once, so callers call it again after the user's flags change.
 */
package com.telvenor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.TelvenorApplication;
import com.telvenor.R;
import com.telvenor.activity.ChronicDiseaseInformationActivity;
import com.telvenor.activity.HFBaseActivity;
import com.telvenor.activity.TizhiEntranceActivity;
import com.telvenor.fragement.AlertDialogFragment;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.LogUtil;

import java.sql.SQLException;

/**
 * Banner that nudges the current user to finish both setup steps, the tizhi test and choosing
 * diseases. Tapping it opens the guide dialog, and the dialog's choice comes back through
 * onAction.
 */
public class GuideUserCustomizableView extends LinearLayout implements View.OnClickListener, AlertDialogFragment.AlertActionListener {

    /**
     * Request codes for the two activities started from onAction; they are public so code outside
     * this view can match the results that come back to the hosting activity.
     */
    public static final int REQUEST_CODE_TIZHI= 9001;
    public static final int REQUEST_CODE_SYMPTOMS = 9002;
    /**
     * Taken from the application singleton at construction; currentUser is read through it on
     * every call, so each call sees the user as it is at that moment.
     */
    private TelvenorApplication application = TelvenorApplication.getInstance();
    private TextView contentText;
    private RelativeLayout rootContainer;
    /**
     * Optional; while it is null, dismissals from the dialog are not reported.
     */
    private OnGuideActionListener listener;

    public GuideUserCustomizableView(Context context) {
        this(context, null);
    }

    public GuideUserCustomizableView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GuideUserCustomizableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated as children of this view, so it must happen before the
        // findViewById lookups and before refreshView, which uses both views.
        inflate(context, R.layout.layout_guide_user_customizable, this);
        rootContainer = (RelativeLayout) findViewById(R.id.layout_root_container);
        contentText = (TextView) findViewById(R.id.text_guide_content);
        setOrientation(VERTICAL);
        setOnClickListener(this);
        refreshView();
    }


    @Override
    public void onClick(View v) {
        // The dialog opens only while at least one step is missing; once both steps are done, a
        // tap does nothing, and refreshView has already hidden the view.
        if (!application.currentUser.isTestTizhi() || !application.currentUser.isSetDisease()) {
            // 弹出提示框
            DialogUtil.showGuideDialog(getContext(), this);
        }

    }

    public void setListener(OnGuideActionListener listener) {
        this.listener = listener;
    }

    /**
     * dialog点击事件
     * 1: 体质测试
     * 2: 选择症状
     */
    @Override
    public void onAction(Bundle args, String tag, int index) {
        // Index 3 is handled in the last branch below and covers the dialog being closed.
        if (index == 1) {
            AnalyticsUtil.trackEvent(getContext(), "CLICK_TEST_TIZHI_FROM_ALERT");
            // The cast below requires the view's context to be an HFBaseActivity itself; the
            // result comes back to that activity under REQUEST_CODE_TIZHI.
            Intent tizhiIntent = new Intent(getContext(), TizhiEntranceActivity.class);
            tizhiIntent.putExtra("home_init", false);
            ((HFBaseActivity)getContext()).startActivityForResult(tizhiIntent, REQUEST_CODE_TIZHI);
        } else if (index == 2){
            AnalyticsUtil.trackEvent(getContext(), "CLICK_CHOOSE_SYMPTOMS_ALERT");
            Intent intent = new Intent(getContext(), ChronicDiseaseInformationActivity.class);
            ((HFBaseActivity)getContext()).startActivityForResult(intent, REQUEST_CODE_SYMPTOMS);
        } else if (index == 3) {
            // The user is changed only when the test is done and no diseases are set: diseases
            // becomes "9999", has_local_change becomes "1", and the record is saved through
            // userDao.
            if (application.currentUser.isTestTizhi()) {
                if (!application.currentUser.isSetDisease()) {
                    application.currentUser.diseases = "9999";
                    application.currentUser.has_local_change = "1";
                    try {
                        application.userDao.update(application.currentUser);
                    } catch (SQLException e) {
                        // A failed save is only logged; the in-memory user keeps the new values.
                        LogUtil.logError(tag, e.getLocalizedMessage());
                    }
                }
            }
            // args must not be null here; the listener hears of the dismissal only when
            // btnDismissType is 3.
            if (args.getInt("btnDismissType") == 3 && listener != null) {
                listener.onGuideDismissed();
            }
        }
    }

    /**
     * 根据是否做过体质测试、是否选过症状刷新文案、背景色和可见性
     */
    public void refreshView() {
        // Worked cases: test done with no diseases gives the not-disease text, the health
        // background and a visible view; neither step done goes to the else branch.
        if (application.currentUser.isTestTizhi() || application.currentUser.isSetDisease()){
            // The not_health background is chosen only when the test is not done and diseases is
            // exactly "9999"; every other case in this branch gets the health background.
            if (!application.currentUser.isTestTizhi() &&  TextUtils.equals(application.currentUser.diseases,"9999")) {
                rootContainer.setBackgroundColor(getResources().getColor(R.color.not_health_custom_bg_color));
            } else {
                rootContainer.setBackgroundColor(getResources().getColor(R.color.health_custom_bg_color));
            }
            // When both steps are done, neither branch matches and the text is left as it was; the
            // view is hidden below in that case.
            if (!application.currentUser.isTestTizhi() && application.currentUser.isSetDisease()) {
                contentText.setText(getResources().getString(R.string.text_guide_user_customizable_not_test));
            } else if ( application.currentUser.isTestTizhi() && !application.currentUser.isSetDisease() ) {
                contentText.setText(getResources().getString(R.string.text_guide_user_customizable_not_disease));
            }
        } else {
            contentText.setText(getResources().getString(R.string.text_guide_user_customizable_normal));
            rootContainer.setBackgroundColor(getResources().getColor(R.color.not_health_custom_bg_color));
        }

        // The view is GONE only when both steps are done, so it takes no space in its parent.
        if (application.currentUser.isTestTizhi() && application.currentUser.isSetDisease()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callbacks for the host; onGuideDismissed is called from onAction when the dialog is
     * dismissed with index 3.
     */
    public interface OnGuideActionListener {
        void onGuideAction();
        void onGuideDismissed();
    }
}
