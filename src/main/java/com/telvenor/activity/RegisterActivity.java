/*
 * Runs phone-number sign-up, with a phone field and country picker, a verification-code field with
 * a send/countdown tip, and a password field. The caller may pass a phone number and a country
 * label. initData matches the label against the country list in a string resource to find its
 * code, and loadData starts the code countdown at once when a phone number came in. The presenter
 * reads the inputs through getPhone, getCode, getPassword and getCountryCode. The RegisterView
 * callbacks resetCode, startCountdown and onRegisterSuccess update the screen. setupViews shows
 * the country label that initData settles on, so initData must run first.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.Country;
import com.telvenor.presenter2.PhoneLoginPresenter;
import com.telvenor.view.login.CountryView;
import com.telvenor.util.FeedbackManager;
import com.telvenor.util.JsonUtils;
import com.telvenor.viewholder.CountryItemViewHolder;
import com.telvenor.widget.HFEditText;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.PopupWindowSelectCountry;

public class RegisterActivity extends BaseMvpActivity<CountryView, PhoneLoginPresenter>
        implements CountryView, CountryItemViewHolder.OnCountryClickListener {

    private static final String COUNTRY_KEY = "country";
    private static final String PHONE_KEY = "phone";
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.hf_edit_register_phone)
    HFEditText registerPhone;
    @BindView(R.id.hf_edit_register_code)
    HFEditText registerCode;
    @BindView(R.id.hf_edit_register_password)
    HFEditText registerPassword;
    @BindView(R.id.button_register)
    Button registerButton;
    @BindView(R.id.text_agreement)
    TextView agreementTextView;
    @BindView(R.id.text_problem)
    TextView problemTextView;
    @BindView(R.id.parent)
    LinearLayout parentLinearLayout;
    boolean isVisitor;
    String phone;
    String country;
    PopupWindowSelectCountry countryPopup;
    Country selectedCountry;

    /**
     * isVisitor decides whether success returns RESULT_OK to this caller or opens the tab host
     * instead.
     */
    public static void startForResult(Activity activity, boolean isVisitor, int requestCode, String phone, String country) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("is_visitor", isVisitor);
        intent.putExtra(PHONE_KEY, phone);
        intent.putExtra(COUNTRY_KEY, country);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initData() {
        super.initData();
        isVisitor = getIntent().getBooleanExtra("is_visitor", false);
        phone = getIntent().getStringExtra(PHONE_KEY);
        country = getIntent().getStringExtra(COUNTRY_KEY);
        // With no country from the caller, a fixed default label is used, so the tip and the
        // lookup below always have a value.
        if (TextUtils.isEmpty(country)) {
            country = "中国";
        }
        // The caller's country counts as picked, so its code is sent along with the label.
        for (Country each : JsonUtils.fromJsonList(getString(R.string.country), Country.class)) {
            // There is no break, so if several list entries share the label, the last one wins.
            // With no match, selectedCountry stays null.
            if (TextUtils.equals(each.getCountry(), country)) {
                selectedCountry = each;
            }
        }
    }

    @Override
    public void loadData() {
        // When a phone number was handed in, the countdown starts at once, without a code request
        // from this screen.
        if (!TextUtils.isEmpty(phone)) {
            startCountdown();
        }
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
        // One popup instance is kept and shown again on each tap of the country tip.
        countryPopup = new PopupWindowSelectCountry(context);
        if (!TextUtils.isEmpty(phone)) {
            registerPhone.setText(phone);
        }
        registerPhone.setTipsText(country);
        // The down arrow sits after the country label in the phone field's tip, with padding from
        // a dimension resource.
        registerPhone.getTipsTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
        registerPhone.getTipsTextView().setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
        registerButton.setOnClickListener(this);
        agreementTextView.setOnClickListener(this);
        problemTextView.setOnClickListener(this);

        registerCode.setOnClickHFEditText(new HFEditText.ClickListener() {
            @Override
            public void onTipsClick() {
                // Tapping the code field's tip asks the presenter to send a code.
                presenter.sendLoginCode();
            }

            @Override
            public void onInputClick() {

            }
        });

        registerPhone.setOnClickHFEditText(new HFEditText.ClickListener() {
            @Override
            public void onTipsClick() {
                // The label shown now is passed as the current pick, with this activity as the
                // listener that onCountryClick serves.
                countryPopup.setSelectedCountry(registerPhone.getTipsTextView().getText().toString().trim(), RegisterActivity.this);
                countryPopup.showAtLocation(parentLinearLayout, Gravity.TOP, 0, 0);
                countryPopup.startEnterAnimation();
                countryPopup.update();
            }

            @Override
            public void onInputClick() {

            }
        });
    }

    @Override
    public PhoneLoginPresenter createPresenter() {
        return new PhoneLoginPresenter(this);
    }

    @Override
    public String getCode() {
        // All three getters trim their text, so leading and trailing spaces never reach the
        // presenter.
        return registerCode.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return registerPhone.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return registerPassword.getText().toString().trim();
    }

    @Override
    public void onCountryClick(Country country) {
        // The stored country and the visible tip change together, keeping the code returned by
        // getCountryCode in step with the label shown.
        this.selectedCountry = country;
        registerPhone.setTipsText(country.getCountry());
    }

    @Override
    public String getCountryCode() {
        // The code of the country picked in the popup or handed in by the caller; 86 when neither
        // is a listed country.
        return selectedCountry == null ? "86" : selectedCountry.getCode();
    }

    @Override
    public void resetCode() {
        registerCode.resetTips();
    }

    @Override
    public void startCountdown() {
        registerCode.startCountdown(60);
    }

    @Override
    public void onRegisterSuccess() {
        // Both stored user selections are cleared before either branch runs, whether or not the
        // user is a visitor.
        accountManager.clearEatSelectUsers();
        accountManager.clearGoodsSelectUsers();
        // A visitor returns RESULT_OK to the screen that asked for the result, while anyone else
        // is sent to the tab host; both branches finish this screen. The two branches store
        // different values with setCouponShow for the current uid.
        if (isVisitor) {
            accountManager.setCouponShow(application.getCurrentUser().getUid() + "", 2);
            setResult(RESULT_OK);
            finish();
        } else {
            accountManager.setCouponShow(application.getCurrentUser().getUid() + "", 0);
            TabHostActivity.start(context);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first for whatever the base class handles, and then the view id picks
        // one of three actions.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.button_register) {
            presenter.verifyLoginCode();
        } else if (id == R.id.text_agreement) {
            // The agreement page address goes through BuildConfig.url before WebViewActivity opens
            // it.
            WebViewActivity.launch(context, com.telvenor.BuildConfig.url("http://api.app.example/v61/7.1.4/html/xieyi/"));
        } else if (id == R.id.text_problem) {
            FeedbackManager.getInstance().openFeedback();
        }
    }
}
