/*
 * Runs the forgotten-password flow for an account given as a phone number or an email address.
 * Tapping the find-password button classifies the account: a phone number reveals the SMS-code and
 * new-password fields and the modify button, while an email submits at once. The countdown link
 * sends an SMS code and locks itself for sixty seconds through AuthCodeCountDownTimer. submit
 * checks the input and runs ResetPasswordTask, which reads the activity's account, password and
 * code and calls the API chosen by the static resetMode. The task turns the reply into a RESULT_
 * code, and onSuccess shows a message and closes the screen on success.
 */
package com.telvenor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.model.fudai.PhoneBindRoot;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.PhoneNumberValidator;
import com.telvenor.util.StringUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.widget.HFButton;

import java.util.Map;

/**
 * 忘记密码页面。
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Values for resetMode, which the find-password button sets before submit runs. With any other
     * value the task makes no request and returns RESULT_REQUEST_FAILED.
     */
    public static final int MODE_PHONE = 1;
    public static final int MODE_EMAIL = 2;
    private static final String PAGE_NAME="忘记密码页面";
    /**
     * Outcome codes passed from runInBackground to onSuccess inside this class. They are not
     * activity results.
     */
    private static final int RESULT_SUCCESS = 1001;
    private static final int RESULT_NO_EMAIL = 1002;
    private static final int RESULT_SEND_FAILED = 1003;
    private static final int RESULT_REQUEST_FAILED = 1004;
    private static final int RESULT_OTHER_FAILURE = 1005;
    private static final int RESULT_ERROR_MSG = 1006;
    /**
     * The code link stays locked for 60,000 ms, and the label updates every 1,000 ms.
     */
    private static final long COUNT_DOWN_INTERVAL = 1000;
    private static final long COUNT_DOWN_DURATION = 60 * 1000;
    /**
     * Being static, it is read by the static ResetPasswordTask without going through an activity
     * reference.
     */
    private static int resetMode;
    private static final String TAG = LogUtil.makeTag(ForgetActivity.class);

    EditText usernameEdit;
    EditText passwordEdit;
    private EditText smsCodeEdit;
    /**
     * account, password and authCode are filled by submit or the code link and read by
     * ResetPasswordTask in the background. errorMessage is written there for onSuccess to show.
     */
    String account = "";
    String password = "";
    String authCode="";
    String errorMessage;
    private Context context;
    private HFButton modifyPasswordButton;
    private HFButton findPasswordButton;
    private RelativeLayout authCodeLayout;
    private TextView countDownText;
    private AuthCodeCountDownTimer countDownTimer;
    ResetPasswordTask resetTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.onActivityCreated(this);
        context = this;

        setContentView(R.layout.activity_forget);
        usernameEdit = (EditText) findViewById(R.id.edit_username);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        modifyPasswordButton = (HFButton) findViewById(R.id.btn_modify_password);
        findPasswordButton = (HFButton) findViewById(R.id.btn_find_password);
        authCodeLayout = (RelativeLayout) findViewById(R.id.relative_layout_auth_code);
        smsCodeEdit= (EditText) findViewById(R.id.edit_sms_auth_code);
        countDownText= (TextView) findViewById(R.id.text_count_down);
        modifyPasswordButton.setOnClickListener(this);
        findPasswordButton.setOnClickListener(this);
        countDownText.setOnClickListener(this);

        // Reuses a task returned by getLastNonConfigurationInstance when there is one; otherwise a
        // new task is created and attached to this activity.
        resetTask = (ResetPasswordTask) getLastNonConfigurationInstance();
        if (resetTask == null) {
            resetTask = new ResetPasswordTask();
            resetTask.attach(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_modify_password) {
            submit();
        }else if (id==R.id.btn_find_password){
            // The trimmed input is tested as a phone number first, so text that passes both checks
            // takes the phone path.
            String username=usernameEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(username)){
                if (PhoneNumberValidator.isPhoneNumber(username)) {
                    resetMode = MODE_PHONE;
                    findPasswordButton.setVisibility(View.GONE);
                    authCodeLayout.setVisibility(View.VISIBLE);
                    passwordEdit.setVisibility(View.VISIBLE);
                    modifyPasswordButton.setVisibility(View.VISIBLE);
                }else if (PhoneNumberValidator.isEmail(username)){
                    resetMode=MODE_EMAIL;
                    authCodeLayout.setVisibility(View.GONE);
                    passwordEdit.setVisibility(View.GONE);
                    submit();
                }else {
                    // Input that is neither a phone number nor an email is cleared, and a hint is
                    // shown.
                    usernameEdit.getText().clear();
                    ToastUtil.show(context,"请输入有效的合法的手机号或邮箱");
                }
            }else {
                ToastUtil.show(context,"用户名不能为空");
            }
        }else if(id==R.id.text_count_down){
            String phoneNum=usernameEdit.getText().toString().trim();
            // The countdown starts before the request so the link cannot be tapped twice. If the
            // send cannot be made, fails or is rejected, the countdown is reset.
            if (PhoneNumberValidator.isPhoneNumber(phoneNum)) {
                account=phoneNum;
                startCountDown();
                sendAuthCode(account);
            }else {
                ToastUtil.show(context,getString(R.string.phone_number_valid_toast));
            }
        }
    }

    private void submit() {

        // Checked first, so no input-validation messages appear while offline.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            DialogUtil.showNoNetworkDialog(this,null);
            return;
        }
        account = usernameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(context, R.string.no_name, Toast.LENGTH_SHORT).show();
            return;
        }else {
            // Email mode needs only the account. Phone mode also needs a trimmed new password of
            // at least six characters and a non-empty code that passes isAuthCode; for example, a
            // five-character password stops here with a toast.
            if (resetMode==MODE_PHONE) {
                password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(password) || password.length() < 6) {
                    Toast.makeText(context, R.string.password_less, Toast.LENGTH_SHORT).show();
                    return;
                }
                authCode=smsCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(authCode)){
                    Toast.makeText(context,R.string.no_sms_auth_code,Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!PhoneNumberValidator.isAuthCode(authCode)){
                    ToastUtil.show(context,"请输入有效的合理的验证码。");
                    return;
                }
            }
        }
        // The held task is kept only while isPending() is true; otherwise a fresh one is created
        // and attached, and this activity is passed to execute as its parameter.
        if (!resetTask.isPending()) {
            resetTask = new ResetPasswordTask();
            resetTask.attach(this);
        }
        resetTask.execute(this);
    }

    private void startCountDown() {

        // A timer is created only when none exists, so a second call during a run does not restart
        // it. resetCountDown sets the timer to null, which allows the next run.
        if (countDownTimer==null){
            countDownTimer=new AuthCodeCountDownTimer(COUNT_DOWN_DURATION,COUNT_DOWN_INTERVAL);
            countDownTimer.start();
        }

        // Disabling the link blocks repeat taps until resetCountDown runs, either directly or from
        // onFinish.
        countDownText.setClickable(false);
        countDownText.setEnabled(false);
        countDownText.setTextColor(getResources().getColor(R.color.count_down_time_font_color));
    }

    /**
     * Restores the label and the link's state, and cancels the timer so a later tick cannot
     * overwrite the restored text.
     */
    private void resetCountDown() {
        countDownText.setText("获取验证码");
        countDownText.setClickable(true);
        countDownText.setEnabled(true);
        countDownText.setTextColor(getResources().getColor(R.color.white_1));
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }

    public void sendAuthCode(String phoneNum) {
        // When offline, the countdown already started by the tap is undone and a hint is shown.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, getString(R.string.no_internet_connect_hint));
            resetCountDown();
        } else {
            SendAuthCodeTask task = new SendAuthCodeTask();
            task.attach(context);
            task.execute(phoneNum);
        }
    }


    @Override
    protected void onDestroy() {
        // The timer is cancelled so its ticks stop updating views after destruction.
        dimissLoadingView();
        resetTask.detach();
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this,PAGE_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this,PAGE_NAME);
    }

    /**
     * Static task that receives the activity both as its start context and as its background
     * parameter, and reads and writes its fields through that reference.
     */
    public static final class ResetPasswordTask extends BaseAsyncTask<ForgetActivity, ForgetActivity, String, Integer> {

        ApiClient accountApi;
        Map<String, Object> responseMap;

        @Override
        public boolean onStart(ForgetActivity context) {
            context.showLoadingView();
            // The API client is fetched in the start callback and used later in runInBackground.
            accountApi = ApiClient.getInstance(context);
            return true;
        }

        @Override
        public Integer runInBackground(ForgetActivity... params) throws Exception {
            ForgetActivity activity = params[0];

            // Stays RESULT_REQUEST_FAILED unless a branch below sets another code, as when the
            // phone reply cannot be parsed.
            int result = RESULT_REQUEST_FAILED;

            if (resetMode==MODE_PHONE){
                String json=accountApi.resetPasswordByPhone(activity.account,activity.password,activity.authCode);
                PhoneBindRoot rootData= JacksonUtil.getInstance().readValue(json,PhoneBindRoot.class);
                // A parsed reply without the success flag carries the server's message, which
                // onSuccess shows unchanged.
                if (rootData!=null&&rootData.isRestPasswdSuccess){
                    result=RESULT_SUCCESS;
                }else if (rootData!=null) {
                    activity.errorMessage=rootData.errorMsg;
                    result=RESULT_ERROR_MSG;
                }
            }else if (resetMode==MODE_EMAIL){
                String json = accountApi.sendResetPasswordEmail(activity.account);
                // When msg_type is empty, the status decides. {"status":"success"} gives
                // RESULT_SUCCESS; any other status with status_no "0" gives RESULT_SEND_FAILED,
                // and with "-1" gives RESULT_NO_EMAIL. Any non-empty msg_type, an empty reply or
                // an unparsable one gives RESULT_REQUEST_FAILED.
                if (!TextUtils.isEmpty(json)) {
                    responseMap = JacksonUtil.getInstance().readValue(json, new TypeReference<Map<String, Object>>() {});
                    if (responseMap == null) {
                        result = RESULT_REQUEST_FAILED;
                    } else {
                        String msgType = (String) responseMap.get("msg_type");
                        if ("1".equals(msgType)) {
                            result = RESULT_REQUEST_FAILED;
                        } else if ("2".equals(msgType)) {
                            result = RESULT_REQUEST_FAILED;

                        } else if (TextUtils.isEmpty(msgType)) {
                            if ("success".equals((String) responseMap.get("status"))) {
                                result = RESULT_SUCCESS;
                            } else {
                                String statusNo = (String) responseMap.get("status_no");
                                if ("0".equals(statusNo)) {
                                    result = RESULT_SEND_FAILED;
                                } else if ("-1".equals(statusNo)) {
                                    result = RESULT_NO_EMAIL;
                                } else {
                                    result = RESULT_REQUEST_FAILED;
                                }
                            }
                        }else {
                            result = RESULT_REQUEST_FAILED;
                        }
                    }
                } else {
                    result = RESULT_REQUEST_FAILED;
                }
            }
            return result;
        }

        @Override
        public boolean onFailure(ForgetActivity context, Exception e) {
            // Closes the loading view opened in onStart and logs the error; the screen stays open.
            context.dimissLoadingView();
            super.onFailure(context, e);
            LogUtil.e(TAG,e.getLocalizedMessage());
            return true;
        }

        @Override
        public boolean onSuccess(ForgetActivity context, Integer resultCode) {
            // Each outcome first closes the loading view. Only RESULT_SUCCESS finishes the
            // activity; the other codes leave the form open for another try.
            context.dimissLoadingView();
            if (resultCode == null) {
                Integer.valueOf(RESULT_REQUEST_FAILED);
            } else if (resultCode == RESULT_REQUEST_FAILED) {
                Toast.makeText(context, R.string.request_fail, Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_NO_EMAIL) {
                // The message is formatted with the account that was submitted.
                Toast.makeText(context, context.getString(R.string.forget_noemail, context.account), Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_SEND_FAILED) {
                Toast.makeText(context, R.string.forget_sendfail, Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_OTHER_FAILURE) {
                Toast.makeText(context, R.string.forget_sendfail, Toast.LENGTH_LONG).show();
            //error message
            }else if (resultCode == RESULT_ERROR_MSG) {
                ToastUtil.show(context,context.errorMessage);
            } else if (resultCode == RESULT_SUCCESS) {
                // The success message depends on the mode, and the screen then closes.
                if (resetMode==MODE_EMAIL) {
                    Toast.makeText(context, context.getString(R.string.forget_success, context.account), Toast.LENGTH_LONG).show();
                }else if(resetMode==MODE_PHONE){
                    ToastUtil.show(context,"重置密码成功，请登录。");
                }
                context.finish();
            }
            return true;
        }
    }
    /**
     * Shows no loading view and reacts only to a rejected or failed send.
     */
    private final class SendAuthCodeTask extends BaseAsyncTask<Context,String,String,String> {
        @Override
        public boolean onStart(Context context) {
            return super.onStart(context);
        }

        @Override
        public String runInBackground(String... params) throws Exception {
            ApiClient apiClient = ApiClient.getInstance(ForgetActivity.this.context);
            String json = apiClient.sendSmsAuthCode(params[0]);
            if (TextUtils.isEmpty(json)) {
                // An empty reply becomes StringUtil.EMPTY_RESULT, so the parser always receives
                // text.
                json = StringUtil.EMPTY_RESULT;
            }
            return json;
        }

        @Override
        public boolean onSuccess(Context c, String s) {
            PhoneBindRoot rootData = JacksonUtil.getInstance().readValue(s, PhoneBindRoot.class);
            // Only a parsed reply with isCaptchaSuccess false unlocks the link and shows the
            // server message; a successful send leaves the countdown running.
            if (rootData != null&&!rootData.isCaptchaSuccess) {
                resetCountDown();
                ToastUtil.show(c,rootData.errorMsg);
            }
            return super.onSuccess(c, s);
        }

        @Override
        public boolean onFailure(Context c, Exception e) {
            resetCountDown();
            return super.onFailure(c, e);
        }
    }

    /**
     * Each tick shows the whole seconds left: a millisUntilFinished of 59,400 gives 59, followed
     * by the seconds unit.
     */
    private class AuthCodeCountDownTimer extends CountDownTimer {

        public AuthCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the sixty seconds pass, the link is unlocked for a new request.
            resetCountDown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countDownText.setText((millisUntilFinished/1000)+"秒");
        }
    }
}
