/*
 * Bottom-sliding login popup offering a code-based phone login (with a register-and-login variant)
 * and a password login, plus entries for country choice, password reset, feedback and WeChat. The
 * popup is the AccountView of a WeChatLoginPresenter: the presenter reads phone, code, password
 * and country code through the getters and answers through callbacks such as startCountdown,
 * goToRegister, onLoginResult and onPhoneVerified, which clear stored selections, record a coupon
 * flag and dismiss the popup or open TabHostActivity. isFastLogin, isRegistering and
 * loginButtonLabel carry the chosen mode from the radio group and presenter to the login button. A
 * global-layout listener on the activity's decor view detects the soft keyboard and sizes a spacer
 * view to keep the form above it.
 */
package com.telvenor.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.activity.BindPhoneActivity;
import com.telvenor.activity.ResetPasswordActivity;
import com.telvenor.activity.SelectCountryActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.Country;
import com.telvenor.event.CartUpdateEvent;
import com.telvenor.event.EventBuses;
import com.telvenor.presenter2.WeChatLoginPresenter;
import com.telvenor.view.login.AccountView;
import com.telvenor.storage.ConfigStore;
import com.telvenor.ui.LoadingListener;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedbackManager;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ShareHelper;
import com.telvenor.util.ToastUtil;
import com.telvenor.util.ValidationUtils;
import com.telvenor.viewholder.CountryItemViewHolder;

public class PopupWindowLogin extends BasePopupWindow implements CountryItemViewHolder.OnCountryClickListener, AccountView, LoadingListener {
    private static final String TAG2 = LogUtil.tagOf(PopupWindowLogin.class);
    @BindView(R.id.linear_content)
    LinearLayout contentLinearLayout;
    @BindView(R.id.text_tips)
    TextView tipsTextView;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.radio_login_fast)
    RadioButton fastLoginRadioButton;
    @BindView(R.id.radio_login)
    RadioButton loginRadioButton;
    @BindView(R.id.layout_fast_login)
    LinearLayout fastLoginLinearLayout;
    @BindView(R.id.hf_edit_login_phone_fast)
    HFEditText fastLoginPhone;
    @BindView(R.id.hf_edit_login_code_fast)
    HFEditText fastLoginCode;
    @BindView(R.id.hf_edit_password)
    HFEditText fastPassword;
    @BindView(R.id.layout_login)
    LinearLayout loginLinearLayout;
    @BindView(R.id.hf_edit_login_phone)
    HFEditText loginPhone;
    @BindView(R.id.hf_edit_login_password)
    HFEditText loginPassword;
    @BindView(R.id.button_login)
    Button loginButton;
    @BindView(R.id.text_login_problem)
    TextView problemLoginTextView;
    @BindView(R.id.text_forget_password)
    TextView forgetTextView;
    @BindView(R.id.linear_wx_login)
    LinearLayout wxLoginLinearLayout;

    @BindView(R.id.loading_view)
    LoadingView loadingView;

    @BindView(R.id.view_bottom)
    View bottomView;

    //登录逻辑处理
    WeChatLoginPresenter loginPresenter;

    //用户信息存储
    ConfigStore accountManager;

    /**
     * Country picked in SelectCountryActivity; it stays null until the first pick, and
     * getCountryCode then answers "86".
     */
    Country country;

    /**
     * isFastLogin follows the radio group, isRegistering is set by goToRegister and never cleared
     * in this class, and loginButtonLabel is what the button shows when the code tab is selected
     * again.
     */
    boolean isFastLogin = true;
    /**
     * Only its initializer assigns it here, so it is always true in this class; it decides between
     * just dismissing and also opening TabHostActivity after a login.
     */
    boolean dismissOnSuccess = true;
    boolean isRegistering = false;
    String loginButtonLabel = "登录";


    /**
     * Shows the popup at the top of the window, anchored on the content view held by
     * BasePopupWindow, then runs the slide-in animation and refreshes the window.
     */
    public static void showAsPopup(Context context, boolean tipsVisible) {
        PopupWindowLogin popupWindowLogin = new PopupWindowLogin(context);
        popupWindowLogin.setTipsVisible(tipsVisible);
        popupWindowLogin.showAtLocation(popupWindowLogin.contentView, Gravity.TOP, 0, 0);

        popupWindowLogin.startEnterAnimation();
        popupWindowLogin.update();
    }

    public PopupWindowLogin(Context context) {
        super(context);
    }

    @Override
    public String getLoginPhone() {
        // Phone numbers and the code are trimmed, while getLoginPassword returns the password
        // untrimmed, so its surrounding spaces are kept.
        return loginPhone.getText().toString().trim();
    }

    @Override
    public String getFastLoginPhone() {
        return fastLoginPhone.getText().toString().trim();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Only the start of loading matters here: it closes the popup, and a false value does
        // nothing.
        if (isLoading) {
            dismiss();
        }
    }

    @Override
    public void initViews() {

        accountManager = ConfigStore.getInstance();
        // The presenter is created before bindListeners, whose click handlers call it.
        loginPresenter = new WeChatLoginPresenter(this);
        loginPresenter.setContext(context);
        // Both phone fields start with the same default country label and arrow icon, shown until
        // onCountryClick replaces it.
        fastLoginPhone.setTipsText("中国");
        fastLoginPhone.getTipsTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_right, 0);
        fastLoginPhone.getTipsTextView().setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.dimen_10));
        loginPhone.setTipsText("中国");
        loginPhone.getTipsTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_right, 0);
        loginPhone.getTipsTextView().setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.dimen_10));

        bindListeners();
    }

    @Override
    public String getFastLoginCode() {
        return fastLoginCode.getText().toString().trim();
    }

    @Override
    public String getLoginPassword() {
        return loginPassword.getText().toString();
    }

    @Override
    public void showMessage(int msgCode) {
        // msgCode only picks the LoadingView style; dismissProgress hides the view again.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setStyle(msgCode);
    }

    @Override
    public void goToRegister(String phoneNumber) {
        // Reveals the password field and sets isRegistering, so the next login-button click in
        // code mode calls resetPassword with that password instead of bindPhone.
        fastPassword.setVisibility(View.VISIBLE);
        loginButtonLabel = "注册并登录";
        loginButton.setText("注册并登录");
        isRegistering = true;
    }

    @Override
    public View getAnimationTarget() {
        return contentLinearLayout;
    }

    @Override
    public void onCountryClick(Country country) {
        // Stores the country for getCountryCode and shows its name on both phone fields so both
        // tabs agree.
        this.country = country;
        fastLoginPhone.setTipsText(country.getCountry());
        loginPhone.setTipsText(country.getCountry());
    }

    @Override
    public String getCountryCode() {
        return country == null ? "86" : country.getCode();
    }

    @Override
    public void resetVerifyCode() {
        fastLoginCode.resetTips();
    }

    @Override
    public void startCountdown() {
        // Starts a 60-step countdown on the code field's tip; resetVerifyCode restores the tip.
        fastLoginCode.startCountdown(60);
    }

    @Override
    public void dismissProgress() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void goToBindPhone(String token) {
        BindPhoneActivity.startWithListener((Activity) context, token, this);
    }

    @Override
    public void onLoginResult() {
        // Clears both stored selection lists first; if the current user's tel is not all digits,
        // BindPhoneActivity opens for result with request code 2001 and the popup stays open.
        accountManager.clearEatSelectUsers();
        accountManager.clearGoodsSelectUsers();
        if (!ValidationUtils.isDigitsOnly(TelvenorApplication.getInstance().getCurrentUser().getTel())) {
            BindPhoneActivity.startForResult((Activity) context, dismissOnSuccess, false, 2001);
        } else {
            // Both branches dismiss; only the false branch also starts TabHostActivity.
            if (dismissOnSuccess) {
                dismiss();
            } else {
                dismiss();
                TabHostActivity.start(context);
            }
        }
    }

    @Override
    public void onPhoneVerified() {
        accountManager.clearEatSelectUsers();
        accountManager.clearGoodsSelectUsers();
        if (dismissOnSuccess) {
            // The coupon flag for the user's uid, turned into a string by appending "", is 2 when
            // the popup only closes (a CartUpdateEvent is also posted) and 0 when TabHostActivity
            // opens.
            accountManager.setCouponShow(TelvenorApplication.getInstance().getCurrentUser().getUid() + "", 2);
            EventBuses.post(new CartUpdateEvent());
            dismiss();
        } else {
            accountManager.setCouponShow(TelvenorApplication.getInstance().getCurrentUser().getUid() + "", 0);
            TabHostActivity.start(context);
            dismiss();
        }
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showToast(context, toast);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated with a null root, so layout params from a parent are not applied to the root
        // view.
        return inflater.inflate(R.layout.popupwindow_login, null);
    }

    @Override
    public int getExitAnimationRes() {
        return R.anim.base_slide_bottom_out;
    }

    @Override
    public int getEnterAnimationRes() {
        return R.anim.base_slide_bottom_in;
    }

    @Override
    public void onPageSelected2(int position) {

    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.transparent_7F;
    }

    @Override
    public void onFastLoginSuccess() {
        // Unlike onPhoneVerified, this path opens TabHostActivity without dismissing the popup.
        accountManager.clearEatSelectUsers();
        accountManager.clearGoodsSelectUsers();
        accountManager.setCouponShow(TelvenorApplication.getInstance().getCurrentUser().getUid() + "", 0);
        TabHostActivity.start(context);
    }

    public void bindListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The password tab always shows the plain login label, while the code tab restores
                // loginButtonLabel so the register label survives switching tabs.
                if (checkedId == loginRadioButton.getId()) {
                    loginLinearLayout.setVisibility(View.VISIBLE);
                    fastLoginLinearLayout.setVisibility(View.GONE);
                    isFastLogin = false;
                    loginButton.setText("登录");
                } else if (checkedId == fastLoginRadioButton.getId()) {
                    loginLinearLayout.setVisibility(View.GONE);
                    fastLoginLinearLayout.setVisibility(View.VISIBLE);
                    isFastLogin = true;
                    loginButton.setText(loginButtonLabel);
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.clickLogin(context);

                // Code mode while registering calls resetPassword with the trimmed password; code
                // mode otherwise calls bindPhone; password mode calls loginByPassword.
                if (isFastLogin) {
                    if (isRegistering) {
                        loginPresenter.resetPassword(fastPassword.getText().trim());
                    } else {
                        loginPresenter.bindPhone();
                    }
                } else {
                    loginPresenter.loginByPassword();
                }
            }
        });

        wxLoginLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stored WeChat authorization is deleted before the presenter's logout is called
                // with the activity.
                new ShareHelper((Activity) context).deleteWeixinAuth();
                loginPresenter.logout((Activity) context);

            }

        });
        fastLoginCode.setOnClickHFEditText(new HFEditText.ClickListener() {
            @Override
            public void onInputClick() {

            }

            @Override
            public void onTipsClick() {
                // Tapping the code field's tip area asks the presenter to send a code; the
                // presenter then drives startCountdown or resetVerifyCode.
                loginPresenter.sendRegisterCode();
            }
        });

        fastLoginPhone.setOnClickHFEditText(new HFEditText.ClickListener() {
            @Override
            public void onInputClick() {

            }

            @Override
            public void onTipsClick() {
                // Both phone fields open the picker with loginPhone's current tip label as the
                // preselected country and this popup as the click listener.
                SelectCountryActivity.start(context, loginPhone.getTipsTextView().getText().toString().trim(), PopupWindowLogin.this);
            }
        });

        loginPhone.setOnClickHFEditText(new HFEditText.ClickListener() {
            @Override
            public void onInputClick() {

            }

            @Override
            public void onTipsClick() {
                SelectCountryActivity.start(context, loginPhone.getTipsTextView().getText().toString().trim(), PopupWindowLogin.this);
            }
        });
        problemLoginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackManager.getInstance().openFeedback();
                EventTracker.clickLoginProblem(context);
            }
        });

        forgetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.clickLoginForget(context);
                ResetPasswordActivity.start(context, true, PopupWindowLogin.this);
            }
        });

        // context is cast to Activity here, as in goToBindPhone and onLoginResult, so the popup
        // must be created from an Activity.
        observeKeyboard((Activity) context, new KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean keyboardVisible, int offset) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
                if (keyboardVisible) {
                    bottomView.setVisibility(View.VISIBLE);
                    // The spacer fills the hidden height less 110 dp; for example an 800 px offset
                    // at density 3 gives 800 − 330 = 470 px. On hiding only visibility changes,
                    // and the height is set anew on the next showing.
                    params.height = offset - DensityUtils.dp2px(context, 110.0F);
                    bottomView.setLayoutParams(params);
                } else {
                    bottomView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setTipsVisible(boolean tipsVisible) {
        if (tipsVisible) {
            tipsTextView.setVisibility(View.VISIBLE);
        } else {
            tipsTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Last keyboard state seen by observeKeyboard; the listener fires only when a layout produces
     * a different state.
     */
    boolean keyboardVisible = false;

    public void observeKeyboard(Activity activity, final KeyboardListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                // Example: total height 2000 and visible 1200 give ratio 0.6, below 0.8, so the
                // keyboard counts as shown with offset 800. A total height of 0 makes the ratio
                // NaN or infinite, so it counts as hidden.
                int visibleHeight = r.bottom - r.top;
                int totalHeight = decorView.getHeight();
                int offset = totalHeight - visibleHeight;
                boolean isVisible = visibleHeight / (double) totalHeight < 0.8;

                // 检查键盘出现过
                if (isVisible != keyboardVisible) {
                    listener.onKeyboardVisibilityChanged(isVisible, offset);
                }
                keyboardVisible = isVisible;
            }
        });
    }

    /**
     * Receives each change of keyboard visibility with the pixel height hidden below the visible
     * frame.
     */
    interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible, int offset);
    }
}
