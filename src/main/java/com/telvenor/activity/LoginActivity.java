/*
 * Login screen with two modes, password and phone fast-login, switched by a radio group. It also
 * offers WeChat, visitor "look around", register and forgot-password entries. As the AccountView,
 * it hands its trimmed inputs and country code to the WeChatLoginPresenter and receives callbacks
 * such as onLoginResult, onFastLoginSuccess, goToRegister, goToBindPhone and startCountdown. The
 * isVisitor extra decides whether a finished login returns RESULT_OK to the caller or opens
 * TabHostActivity, and what the back key does. A country picked in the popup updates the labels on
 * both phone fields and the code returned by getCountryCode.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvenor.R;
import com.telvenor.entity.Country;
import com.telvenor.presenter.LoginPresenter;
import com.telvenor.presenter2.WeChatLoginPresenter;
import com.telvenor.view.login.AccountView;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedbackManager;
import com.telvenor.util.ShareHelper;
import com.telvenor.util.ValidationUtils;
import com.telvenor.viewholder.CountryItemViewHolder;
import com.telvenor.widget.HFEditText;
import com.telvenor.widget.PopupWindowSelectCountry;

public class LoginActivity extends BaseMvpActivity<AccountView, WeChatLoginPresenter> implements AccountView,
        CountryItemViewHolder.OnCountryClickListener {

    /**
     * Read in initData with a default of false. setupViews, lookAround, onKeyDown and
     * leaveAfterLogin all branch on the result.
     */
    public static final String EXTRA_IS_VISITOR = "is_visitor";


    @BindView(R.id.text_login_problem)
    TextView problemLoginTextView;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.radio_login_fast)
    RadioButton fastLoginRadioButton;

    @BindView(R.id.radio_login)
    RadioButton loginRadioButton;

    @BindView(R.id.hf_edit_login_phone)
    HFEditText loginPhone;

    //手机快速登录code
    @BindView(R.id.hf_edit_login_code_fast)
    HFEditText fastLoginCode;

    //手机快速登录手机号
    @BindView(R.id.hf_edit_login_phone_fast)
    HFEditText fastLoginPhone;

    @BindView(R.id.hf_edit_login_password)
    HFEditText loginPassword;

    @BindView(R.id.button_login)
    Button loginButton;

    @BindView(R.id.text_forget_password)
    TextView forgetTextView;

    @BindView(R.id.linear_parent)
    LinearLayout parentLinearLayout;

    @BindView(R.id.text_fast_tips)
    TextView tipsTextView;

    @BindView(R.id.layout_login)
    LinearLayout loginLinearLayout;

    @BindView(R.id.layout_fast_login)
    LinearLayout fastLoginLinearLayout;

    @BindView(R.id.relative_other_login)
    RelativeLayout otherLoginRelativeLayout;

    @BindView(R.id.img_wx_login)
    ImageView wxImageView;

    @BindView(R.id.relative_title)
    RelativeLayout titleRelativeLayout;

    @BindView(R.id.text_look_around)
    TextView lookAround;

    @BindView(R.id.text_register)
    TextView registerTextView;

    PopupWindowSelectCountry countryPopup;
    Country selectedCountry;
    /**
     * Starts false, matching password mode. Only the radio listener changes it, and button_login
     * uses it to choose the presenter call.
     */
    boolean isFastLogin = false;
    public static final int REQUEST_LOGIN = 2000;

    /**
     * Results for these two codes are handled in onActivityResult.
     */
    public static final int REQUEST_BIND_PHONE = 2001;
    public static final int REQUEST_REGISTER = 2002;
    boolean isVisitor;

    /**
     * The caller gets RESULT_OK when bind-phone or register returns OK, or when a visitor's login
     * reaches leaveAfterLogin.
     */
    public static void startForResult(Activity activity, boolean isVisitor, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_IS_VISITOR, isVisitor);
        activity.startActivityForResult(intent, requestCode);
    }



    /**
     * Sends no extra, so isVisitor is false. A successful login then opens TabHostActivity, and
     * the back key exits the application.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void startFromFragment(Fragment fragment, boolean isVisitor, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
        intent.putExtra(EXTRA_IS_VISITOR, isVisitor);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public String getLoginPhone() {
        // Phone fields and the code are trimmed; the password in getLoginPassword is not, so its
        // spaces are kept.
        return loginPhone.getText().toString().trim();
    }

    @Override
    public void initData() {
        super.initData();
        isVisitor = getIntent().getBooleanExtra(EXTRA_IS_VISITOR, false);
    }

    @Override
    public String getFastLoginPhone() {
        return fastLoginPhone.getText().toString().trim();
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
        countryPopup = new PopupWindowSelectCountry(this.context);
        // Visitors see a close icon with no text, which matches lookAround simply finishing for
        // them.
        if (isVisitor) {
            lookAround.setText("");
            lookAround.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_close_x, 0);
        } else {
            lookAround.setText(R.string.look_around);
            lookAround.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Both phone fields start labelled "中国" with a drop-down arrow. Until a country is picked,
        // getCountryCode also falls back to "86".
        fastLoginPhone.setTipsText("中国");
        fastLoginPhone.getTipsTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
        fastLoginPhone.getTipsTextView().setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
        loginPhone.setTipsText("中国");
        loginPhone.getTipsTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
        loginPhone.getTipsTextView().setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void setListeners() {
        problemLoginTextView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerTextView.setOnClickListener(this);
        forgetTextView.setOnClickListener(this);
        wxImageView.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Shows only the chosen mode's fields. The fast-login tips text appears only in
                // fast mode.
                if (checkedId == loginRadioButton.getId()) {
                    loginLinearLayout.setVisibility(View.VISIBLE);
                    fastLoginLinearLayout.setVisibility(View.GONE);
                    tipsTextView.setVisibility(View.GONE);
                    isFastLogin = false;
                } else if (checkedId == fastLoginRadioButton.getId()) {
                    loginLinearLayout.setVisibility(View.GONE);
                    fastLoginLinearLayout.setVisibility(View.VISIBLE);
                    tipsTextView.setVisibility(View.VISIBLE);
                    isFastLogin = true;
                }
            }
        });
        fastLoginCode.setOnClickHFEditText(new HFEditText.ClickListener() {
            @Override
            public void onInputClick() {

            }

            @Override
            public void onTipsClick() {
                // Tapping the code field's tips area asks the presenter to send a code.
                // resetVerifyCode and startCountdown below act on this same field.
                presenter.sendRegisterCode();
            }
        });
        fastLoginPhone.setOnClickHFEditText(new HFEditText.ClickListener() {
            @Override
            public void onInputClick() {
            }

            @Override
            public void onTipsClick() {
                // The popup receives the field's current label to mark the selection, and this
                // activity as the listener for onCountryClick. It is shown at the top of the
                // parent layout and then animated in.
                countryPopup.setSelectedCountry(fastLoginPhone.getTipsTextView().getText().toString().trim(), LoginActivity.this);
                countryPopup.showAtLocation(parentLinearLayout, Gravity.TOP, 0, 0);
                countryPopup.startEnterAnimation();
                countryPopup.update();
            }
        });
        loginPhone.setOnClickHFEditText(new HFEditText.ClickListener() {
            @Override
            public void onInputClick() {
            }

            @Override
            public void onTipsClick() {
                countryPopup.setSelectedCountry(loginPhone.getTipsTextView().getText().toString().trim(), LoginActivity.this);
                countryPopup.showAtLocation(parentLinearLayout, Gravity.TOP, 0, 0);
                countryPopup.startEnterAnimation();
                countryPopup.update();
            }
        });
    }

    @Override
    public WeChatLoginPresenter createPresenter() {
        return new WeChatLoginPresenter(this);
    }

    @Override
    public String getFastLoginCode() {
        return fastLoginCode.getText().toString().trim();
    }

    public boolean isVisitor() {
        return isVisitor;
    }

    @Override
    public String getLoginPassword() {
        return loginPassword.getText().toString();
    }

    @Override
    public void goToRegister(String phone) {
        // The country label is taken from fastLoginPhone even in password mode. onCountryClick
        // keeps both labels equal, so they match.
        RegisterActivity.startForResult(this, isVisitor, REQUEST_REGISTER, phone, fastLoginPhone.getTipsTextView().getText().toString().trim());
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onCountryClick(Country country) {
        // Both fields get the new label, so the two modes never show different countries.
        selectedCountry = country;
        fastLoginPhone.setTipsText(country.getCountry());
        loginPhone.setTipsText(country.getCountry());
    }

    @Override
    public String getCountryCode() {
        return selectedCountry == null ? "86" : selectedCountry.getCode();
    }

    @Override
    public void resetVerifyCode() {
        fastLoginCode.resetTips();
    }

    @Override
    public void startCountdown() {
        // Starts a countdown of 60 on the code field's tips area.
        fastLoginCode.startCountdown(60);
    }

    @Override
    public void onPhoneVerified() {

    }

    @Override
    public void goToBindPhone(String openId) {
        BindPhoneActivity.startWithOpenId(this, isVisitor, true, openId, REQUEST_BIND_PHONE);
    }

    @Override
    public void onLoginResult() {
        // The stored user selections are cleared first. If the current user's tel is digits only,
        // for example "12345", the screen is left; otherwise the user must bind a phone before the
        // login completes.
        accountManager.clearEatSelectUsers();
        accountManager.clearGoodsSelectUsers();
        if (ValidationUtils.isDigitsOnly(application.getCurrentUser().getTel())) {
            leaveAfterLogin();
        } else {
            BindPhoneActivity.startForResult(this, isVisitor, false, REQUEST_BIND_PHONE);
        }
    }


    @OnClick(R.id.text_look_around)
    public void lookAround(View view) {

        // Visitors just close the screen; everyone else is logged in by IMEI. The wander click is
        // tracked in both cases.
        if (isVisitor()) {

            finish();
        } else {
            EventTracker.clickLookAround(context);
            LoginPresenter.loginByImei(LoginActivity.this,this);

        }
        EventTracker.clickLoginWander(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress indicator is dismissed for every returned result, including cancels.
        dismissProgress();
        // Only RESULT_OK from bind-phone or register is forwarded to the caller and closes this
        // screen. Any other result keeps the user on the login screen.
        if (requestCode == REQUEST_BIND_PHONE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_REGISTER) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.button_login) {

            EventTracker.clickLogin(context);
            // Fast mode goes through the presenter's bindPhone; password mode goes through
            // loginByPassword.
            if (isFastLogin) {
                presenter.bindPhone();
            } else {
                presenter.loginByPassword();
            }

        } else if (id == R.id.text_login_problem) {

            FeedbackManager.getInstance().openFeedback();
            EventTracker.clickLoginProblem(context);

        } else if (id == R.id.text_forget_password) {

            EventTracker.clickLoginForget(context);
            ResetPasswordActivity.start(context, false, null);

        } else if (id == R.id.img_wx_login) {

            // The stored WeChat authorization is deleted before the presenter is called.
            new ShareHelper(this).deleteWeixinAuth();
            presenter.logout(this);
        } else if (id == R.id.text_register) {
            // Empty phone and country are passed because the user has typed nothing here.
            RegisterActivity.startForResult(this, isVisitor, REQUEST_REGISTER, "", "");
        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. A visitor returns to the caller; anyone else exits
        // the whole application instead of going back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isVisitor) {
                finish();
            } else {
                application.exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onFastLoginSuccess() {
        accountManager.clearEatSelectUsers();
        accountManager.clearGoodsSelectUsers();
        // Unlike onLoginResult, there is no phone check.
        accountManager.setCouponShow(application.getCurrentUser().getUid() + "", 0);
        leaveAfterLogin();
    }

    private void leaveAfterLogin() {
        // A visitor's caller receives RESULT_OK. Otherwise this screen finishes and
        // TabHostActivity is started from the same context.
        if (isVisitor) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            finish();
            TabHostActivity.start(context);
        }
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

}
