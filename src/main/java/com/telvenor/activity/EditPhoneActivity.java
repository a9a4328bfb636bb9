/*
 * Updates a phone number after checking a verification code requested through the
 * PhoneBindPresenter. The presenter reads the input through getPhone, getCode and getCountryCode,
 * and answers with onCodeSent, resetCountdown or onUpdateSuccess. After a code is sent, a Timer
 * ticks once a second on its own thread and posts the seconds left to a Handler, which updates the
 * resend label on the main thread and unlocks it at zero. The country popup reports a choice
 * through onCountryClick, which stores the Country and shows it as name+code.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvenor.R;
import com.telvenor.entity.Country;
import com.telvenor.presenter2.PhoneBindPresenter;
import com.telvenor.view.login.EditPhoneView;
import com.telvenor.viewholder.CountryItemViewHolder;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.PopupWindowSelectCountry;

import java.util.Timer;
import java.util.TimerTask;

public class EditPhoneActivity extends BaseMvpActivity<EditPhoneView, PhoneBindPresenter>
    implements EditPhoneView, CountryItemViewHolder.OnCountryClickListener {

  public static void startForResult(Activity activity, String phone, int requestCode) {
    Intent intent = new Intent(activity, EditPhoneActivity.class);
    intent.putExtra(EXTRA_PHONE, phone);
    activity.startActivityForResult(intent, requestCode);
  }

  public static final String EXTRA_PHONE = "phone";
  /**
   * Seconds left in the countdown; startCountdown sets it, and the timer thread lowers it after
   * posting each tick.
   */
  int countdown = 0;

  Country selectedCountry;
  String phone;

  @BindView(R.id.linear_parent)
  LinearLayout parentLinearLayout;
  @BindView(R.id.text_country)
  TextView countryTextView;
  @BindView(R.id.text_phone)
  TextView phoneTextView;
  @BindView(R.id.edit_phone)
  EditText phoneEditText;
  @BindView(R.id.edit_code)
  EditText codeEditText;
  @BindView(R.id.title_bar)
  HFTitleBar titleBar;
  @BindView(R.id.text_get_code)
  TextView codeTextView;

  PopupWindowSelectCountry countryPopup;

  @Override
  public void initData() {
    super.initData();
    phone = getIntent().getStringExtra(EXTRA_PHONE);
  }

  @Override
  public void loadData() {

    countryPopup = new PopupWindowSelectCountry(context);
    // Limits the code field to 6 characters.
    codeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    phoneTextView.setText(phone);
  }

  @Override
  protected void setupViews() {
    setStatusBarColor();
  }

  @Override
  protected void inflateLayout() {
    setContentView(R.layout.activity_edit_phone);
  }

  @Override
  public void setListeners() {
    titleBar.setOnLeftClickListener(this);
    titleBar.setOnRightClickListener(this);
  }

  @Override
  public PhoneBindPresenter createPresenter() {
    return new PhoneBindPresenter(this);
  }

  Timer countdownTimer;

  /**
   * The TimerTask runs off the main thread, so it only posts Messages and leaves the views to the
   * Handler. With 60 the ticks carry 60, 59, down to 0, and the zero tick cancels the timer and
   * restores the label, so 61 messages arrive over about 60 seconds.
   */
  public void startCountdown(int countdown) {
    this.countdown = countdown;
    countdownTimer = new Timer();
    TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        Message message = new Message();
        message.what = 0;
        message.arg1 = EditPhoneActivity.this.countdown;
        handler.sendMessage(message);
        EditPhoneActivity.this.countdown--;
      }
    };
    countdownTimer.schedule(timerTask, 0, 1000);
  }

  @OnClick(R.id.text_country)
  public void clickCountry() {
    hideKeyboard();
    String countrystr = countryTextView.getText().toString().trim();
    // Splitting on "+" turns the name+code label written by onCountryClick into its name part,
    // which the popup then shows as selected.
    String[] cs = countrystr.split("\\+");
    countryPopup.setSelectedCountry(cs == null ? "中国" : cs[0], this);
    countryPopup.showAtLocation(parentLinearLayout, Gravity.TOP, 0, 0);
    countryPopup.startEnterAnimation();
    countryPopup.update();
  }

  @OnClick(R.id.text_get_code)
  public void clickGetCode() {
    // The presenter decides whether to call onCodeSent, which is what starts the countdown.
    presenter.requestBindCode();
  }

  @Override
  public void onCountryClick(Country country) {
    this.selectedCountry = country;
    countryTextView.setText(country.getCountry() + "+" + country.getCode());
  }

  @Override
  public String getCountryCode() {
    // Until a country is picked, the code defaults to "86".
    return selectedCountry == null ? "86" : selectedCountry.getCode();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.frame_right) {
      presenter.verifyPhoneCode();
    }
  }

  private Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 0) {
        int currentTime = msg.arg1;
        // The zero tick is the last one: cancelling here stops the timer and makes the label
        // clickable again.
        if (currentTime == 0) {
          countdownTimer.cancel();
          codeTextView.setText("获取验证码");
          codeTextView.setClickable(true);
        } else {
          // While counting, the label shows the seconds left and cannot be clicked, so no new code
          // can be requested until zero or resetCountdown.
          codeTextView.setText(String.format("%ss后重发", currentTime));
          codeTextView.setClickable(false);
        }
      }
    }
  };

  @Override
  public void resetCountdown() {

    // No timer exists before the first code is sent, hence the null check before cancel.
    if (countdownTimer != null) {
      countdownTimer.cancel();
    }
    codeTextView.setText("获取验证码");
    codeTextView.setClickable(true);
  }

  @Override
  public void onCodeSent() {

    startCountdown(60);
  }

  @Override
  public void showLoadingHint() {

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
  public boolean isSwipeEnabled() {
    return true;
  }

  @Override
  public void onUpdateSuccess() {

    // Success returns RESULT_OK with no data intent, so the caller learns only that the update
    // went through.
    showToast("已更新成功");
    setResult(Activity.RESULT_OK);
    hideKeyboard();
    closeActivity();
  }
}
