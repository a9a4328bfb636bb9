/*
 * Runs a two-step phone binding. In step 0 the user enters a phone number and picks a country, and
 * the bind button asks the LoginPresenter for a code. When the presenter calls showCodeInput the
 * screen moves to step 1, where the same button either binds a third-party account or logs in. The
 * title bar's left button and the back key return from step 1 to step 0 and clear the code. Intent
 * extras choose visitor and third-party-bind behaviour, and a bind result either opens
 * TabHostActivity or returns RESULT_OK to the caller and notifies a static LoadingListener.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.Country;
import com.telvenor.entity.WXBindResult;
import com.telvenor.fragment.GeneralDialogFragment.OnDialogButtonListener;
import com.telvenor.presenter2.LoginPresenter;
import com.telvenor.view.login.BindPhoneView;
import com.telvenor.ui.LoadingListener;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedbackManager;
import com.telvenor.viewholder.CountryItemViewHolder;
import com.telvenor.widget.HFEditText;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.PopupWindowSelectCountry;

public class BindPhoneActivity extends BaseMvpActivity<BindPhoneView, LoginPresenter>
        implements BindPhoneView, CountryItemViewHolder.OnCountryClickListener {

    public static final String EXTRA_VISITOR = "is_visitor";
    public static final String EXTRA_OPEN_ID = "open_id";
    public static final String EXTRA_WX_BIND = "is_wx_bind";

    @BindView(R.id.linear_parent)
    LinearLayout parentLinearLayout;
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.hf_edit_phone)
    HFEditText phoneEditText;
    @BindView(R.id.hf_edit_code)
    HFEditText codeEditText;
    @BindView(R.id.btn_bind)
    Button bindButton;
    @BindView(R.id.text_login_problem)
    TextView loginProblem;
    @BindView(R.id.text_look_around)
    TextView lookAroundTextView;
    @BindView(R.id.text_phone_tips)
    TextView tipsTextView;

    PopupWindowSelectCountry countryPopup;
    Country selectedCountry;
    boolean visitor;
    boolean wxBind;
    String openId;

    /**
     * Static, so it outlives the activity. It is set only by startWithListener and is cleared when
     * the screen finishes.
     */
    public static LoadingListener resultListener;

    /**
     * Always starts as a visitor with third-party bind on and request code 0; the listener is
     * stored before the activity starts so onWxBindResult can reach it.
     */
    public static void startWithListener(Activity activity, String openId, LoadingListener listener) {
        resultListener = listener;
        startWithOpenId(activity, true, true, openId, 0);
    }

    /**
     * No open id is passed, so openId is null inside the activity.
     */
    public static void startForResult(Activity activity, boolean isVisitor, boolean isWechatBind, int requestCode) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra(EXTRA_VISITOR, isVisitor);
        intent.putExtra(EXTRA_WX_BIND, isWechatBind);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithOpenId(Activity activity, boolean isVisitor, boolean isWechatBind, String openId, int requestCode) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra(EXTRA_VISITOR, isVisitor);
        intent.putExtra(EXTRA_WX_BIND, isWechatBind);
        intent.putExtra(EXTRA_OPEN_ID, openId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        super.initData();
        // Read in initData, before setupViews, which reads wxBind.
        visitor = getIntent().getBooleanExtra(EXTRA_VISITOR, false);
        wxBind = getIntent().getBooleanExtra(EXTRA_WX_BIND, false);
        openId = getIntent().getStringExtra(EXTRA_OPEN_ID);
    }

    /**
     * Mode sent with the last bindThirdParty call: "0" from the bind button, "1" after the rebind
     * dialog is confirmed; onWxBindResult reads it to decide the coupon setting.
     */
    String bindMode = "1";

    @Override
    protected void setupViews() {
        setStatusBarColor();
        countryPopup = new PopupWindowSelectCountry(context);
        // Default tip text shown before any country is chosen; getCountryCode likewise falls back
        // when selectedCountry is null.
        phoneEditText.setTipsText("中国");
        phoneEditText.getTipsTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
        phoneEditText.getTipsTextView().setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
        if (wxBind) {
            lookAroundTextView.setVisibility(View.GONE);
        } else {
            lookAroundTextView.setVisibility(View.GONE);
        }
        updateStepUi();
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListeners() {
        lookAroundTextView.setOnClickListener(this);
        titleBar.setOnLeftClickListener(this);
        bindButton.setOnClickListener(this);
        loginProblem.setOnClickListener(this);

        codeEditText.setOnClickHFEditText(new HFEditText.ClickListener() {
            @Override
            public void onTipsClick() {
                // Tapping the code field's tip asks for a new code without leaving step 1.
                presenter.requestCode();
            }

            @Override
            public void onInputClick() {

            }
        });
        phoneEditText.setOnClickHFEditText(new HFEditText.ClickListener() {
            @Override
            public void onTipsClick() {
                // The popup is given the country currently shown in the tip so it can mark it;
                // picking one calls onCountryClick.
                countryPopup.setSelectedCountry(phoneEditText.getTipsTextView().getText().toString().trim(), BindPhoneActivity.this);
                countryPopup.showAtLocation(parentLinearLayout, Gravity.TOP, 0, 0);
                countryPopup.startEnterAnimation();
                countryPopup.update();
            }

            @Override
            public void onInputClick() {

            }
        });
    }

    /**
     * 0 shows the phone field and 1 the code field; only showCodeInput sets 1, and the back key or
     * the left button reset it to 0.
     */
    int step = 0;

    public void updateStepUi() {
        if (step == 0) {
            phoneEditText.setVisibility(View.VISIBLE);
            codeEditText.setVisibility(View.GONE);
            tipsTextView.setText("为了您的帐号安全，请绑定手机号");
            tipsTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_warning, 0, 0, 0);
            bindButton.setText("下一步");
        } else {
            phoneEditText.setVisibility(View.GONE);
            codeEditText.setVisibility(View.VISIBLE);
            // Formats the current phone text into the tip; in step 1 the phone field is hidden but
            // still holds the number.
            tipsTextView.setText(String.format("验证短信已发送至%s", getPhone()));
            tipsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            bindButton.setText("进入");
        }
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onCountryClick(Country country) {
        this.selectedCountry = country;
        phoneEditText.setTipsText(country.getCountry());
    }

    @Override
    public String getCountryCode() {
        // Falls back to "86" when no country has been picked, matching the default tip text set in
        // setupViews.
        return selectedCountry == null ? "86" : selectedCountry.getCode();
    }

    @Override
    public void clearCode() {
        codeEditText.resetTips();
    }

    @Override
    public void startCountdown() {
        codeEditText.startCountdown(60);
    }

    @Override
    public String getPhone() {
        return phoneEditText.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return codeEditText.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a finishing destroy clears the static listener; a destroy that is not finishing
        // keeps it so a new instance can still report back.
        if (isFinishing()) {
            resultListener = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.frame_left:
                // The left button is handled here rather than in BaseActivity.onClick, which this
                // override does not call; in step 1 it steps back instead of closing.
                if (step == 0) {
                    closeActivity();
                } else {
                    step = 0;
                    updateStepUi();
                    clearCode();
                }
                break;
            case R.id.btn_bind:
                if (step == 0) {
                    presenter.requestCode();
                } else {
                    EventTracker.clickBindPhone(context);

                    // Third-party bind first sends mode "0"; if the presenter then calls
                    // showConfirmDialog, the user may retry with mode "1".
                    if (wxBind) {
                        bindMode = "0";
                        presenter.bindThirdParty(openId, "0");
                    } else {
                        presenter.login();
                    }
                }
                break;
            case R.id.text_login_problem:
                FeedbackManager.getInstance().openFeedback();
                EventTracker.clickLoginProblem(context);
                break;
            case R.id.text_look_around:
                // Visitors get RESULT_OK and the screen closes; anyone else goes through
                // presenter.openWechatLogin().
                if (visitor) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    EventTracker.clickLookAround(context);
                    presenter.openWechatLogin();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In step 1 the back key steps back and super.onKeyDown is skipped, so the screen stays
        // open even though false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && step == 1) {
            step = 0;
            updateStepUi();
            clearCode();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showConfirmDialog() {
        DialogUtil.showRebindWechatDialog(this, new OnDialogButtonListener() {
            @Override
            public void onButtonClick(Bundle bundle, String tag, int button) {
                // Button 1 rebinds with mode "1"; any other button only records the choice with
                // event value "0".
                if (button == 1) {
                    bindMode = "1";
                    presenter.bindThirdParty(openId, "1");
                } else {
                    EventTracker.clickLoginBingding(context, "0");
                }
            }
        });
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void showCodeInput() {
        // Focus is requested before updateStepUi makes the code field visible.
        codeEditText.getEditText().requestFocus();
        step = 1;
        updateStepUi();
    }

    @Override
    public void goHome() {
        // Two stored selections are cleared before the home screen opens.
        accountManager.clearEatSelectUsers();
        accountManager.clearGoodsSelectUsers();

        TabHostActivity.start(context);
    }

    @Override
    public void onWxBindResult(WXBindResult wxBindResult) {
        EventTracker.clickLoginBingding(context, "1");
        // The coupon setting is written only for a new user bound with mode "0": value 0 for a
        // non-visitor, 2 for a visitor. Non-visitors then finish and open TabHostActivity;
        // visitors return RESULT_OK, finish and, if resultListener is set, notify it with true.
        if (!visitor) {
            if (TextUtils.equals(bindMode, "0") && wxBindResult.isNewUser()) {
                accountManager.setCouponShow("" + this.application.getCurrentUser().getUid(), 0);
            }
            finish();
            TabHostActivity.start(context);
        } else {
            if (TextUtils.equals(bindMode, "0") && wxBindResult.isNewUser()) {
                accountManager.setCouponShow("" + this.application.getCurrentUser().getUid(), 2);
            }
            setResult(RESULT_OK);
            finish();
            if (resultListener != null) {
                resultListener.onLoadingChanged(true);
            }
        }

    }

}
