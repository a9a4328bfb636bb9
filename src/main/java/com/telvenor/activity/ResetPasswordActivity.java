/*
 * Resets a password by phone: the user picks a country, asks for a code, then submits the code
 * with a new password. Field values reach the presenter through getAccount, getCode, getPassword
 * and getCountryCode. The RegisterView callbacks showCodeSent and showCountdown update the code
 * field, and onRegisterSuccess ends the flow. start stores a LoadingListener in a static field
 * before launching, and onRegisterSuccess calls it after a visitor's reset. That listener is
 * shared by every instance, and the last start call sets it.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.Country;
import com.telvenor.presenter2.RegisterPresenter;
import com.telvenor.ui.LoadingListener;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedbackManager;
import com.telvenor.view.login.RegisterView;
import com.telvenor.viewholder.CountryItemViewHolder;
import com.telvenor.widget.HFEditText;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.PopupWindowSelectCountry;

public class ResetPasswordActivity extends BaseMvpActivity<RegisterView, RegisterPresenter>
        implements RegisterView, CountryItemViewHolder.OnCountryClickListener {

    /**
     * Intent key for the visitor flag. When the extra is absent, initData reads it as false.
     */
    public static final String EXTRA_IS_VISITOR = "is_visitor";
    // Notified after a visitor has reset the password
    public static LoadingListener callback;
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.hf_edit_phone)
    HFEditText phoneEditText;
    @BindView(R.id.hf_edit_code)
    HFEditText codeEditText;
    @BindView(R.id.hf_edit_password)
    HFEditText passwordEditText;
    @BindView(R.id.btn_reset)
    Button resetButton;
    @BindView(R.id.text_problem)
    TextView problemTextView;
    @BindView(R.id.linear_parent)
    LinearLayout parentLinearLayout;
    Country selectedCountry;
    boolean isVisitor;
    PopupWindowSelectCountry countryPopup;

    /**
     * Stores loadingListener in the static callback before the Intent is sent. This replaces any
     * listener from an earlier call, and the value may be null.
     */
    public static void start(Context context, boolean isVisitor, LoadingListener loadingListener) {
        callback = loadingListener;
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra(EXTRA_IS_VISITOR, isVisitor);
        context.startActivity(intent);
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_reset_password);
    }

    @Override
    public void initData() {
        super.initData();
        isVisitor = getIntent().getBooleanExtra(EXTRA_IS_VISITOR, false);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void setupViews() {
        countryPopup = new PopupWindowSelectCountry(context);
        setStatusBarColor();
        // The initial country label is fixed here rather than taken from the caller.
        phoneEditText.setTipsText("中国");
        phoneEditText.getTipsTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
        phoneEditText.getTipsTextView().setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
        resetButton.setOnClickListener(this);
        problemTextView.setOnClickListener(this);
        codeEditText.setOnClickHFEditText(new HFEditText.ClickListener() {
            @Override
            public void onTipsClick() {
                presenter.sendCode();
            }

            @Override
            public void onInputClick() {

            }
        });

        phoneEditText.setOnClickHFEditText(new HFEditText.ClickListener() {
            @Override
            public void onTipsClick() {
                // The label shown now is handed to the popup as the current pick, and picks come
                // back through onCountryClick.
                countryPopup.setSelectedCountry(phoneEditText.getTipsTextView().getText().toString().trim(), ResetPasswordActivity.this);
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
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public String getCode() {
        return codeEditText.getText().toString().trim();
    }

    @Override
    public String getAccount() {
        // The phone field's trimmed text serves as the account.
        return phoneEditText.getText().toString().trim();
    }


    @Override
    public String getPassword() {
        return passwordEditText.getText().toString().trim();
    }

    @Override
    public String getCountryCode() {
        // selectedCountry stays null until the user picks in the popup. Until then the fixed
        // default code is returned, for the initial label set in setupViews.
        return selectedCountry == null ? "86" : selectedCountry.getCode();
    }

    @Override
    public void showCodeSent() {
        codeEditText.resetTips();
    }

    @Override
    public void showCountdown() {
        codeEditText.startCountdown(60);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_reset) {
            // The keyboard is hidden before submitting, and the click is logged with EventTracker
            // before the presenter's register call.
            hideKeyboard();
            EventTracker.clickResetPassword(context);
            presenter.register();
        } else if (id == R.id.text_problem) {
            FeedbackManager.getInstance().openFeedback();
        }
    }

    @Override
    public void onCountryClick(Country country) {
        this.selectedCountry = country;
        phoneEditText.setTipsText(country.getCountry());
    }

    @Override
    public void onRegisterSuccess() {
        // A visitor's screen is finished with RESULT_OK, and then the static listener, if set, is
        // told true. Other users go to the tab host, and their stored user selections are cleared.
        if (isVisitor) {
            setResult(RESULT_OK);
            finish();
            if (callback != null) {
                callback.onLoadingChanged(true);
            }
        } else {
            TabHostActivity.start(context);
            accountManager.clearEatSelectUsers();
            accountManager.clearGoodsSelectUsers();
        }
    }
}
