/*
 * Changes the user's email in two steps: btn_sendemail asks the server to mail a verification code
 * to the trimmed address, and btn_verification submits the typed code together with that address.
 * The email field carries the address between the two steps. When it is empty, the address saved
 * in userPrefs is used; SendEmailTask writes that address on success and clears it on failure. A
 * successful verification updates currentUser's email, marks has_local_change "1", persists it and
 * finishes with RESULT_OK. Both tasks compare the response status with successStatus.
 */
package com.telvenor.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.data.ApiClient;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.model.ServerResponse;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;

public class ChangeEmailActivity extends BaseActivity implements View.OnClickListener,
        ActionDialogFragment.ActionListener {
    public final String TAG = LogUtil.getTag(ChangeEmailActivity.class);
    public final String pageTitle = "修改邮箱页面";
    public final String successStatus = "success";
    public final String failureStatus = "failure";

    Context activityContext;
    EditText emailInput;
    /**
     * Address from the last send click; VerifyCodeTask pairs the code with it.
     */
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.init(this);
        setContentView(R.layout.activity_changeemail);
        emailInput = (EditText) findViewById(R.id.text_changeemail);
        // A saved address means an earlier send succeeded. The verification section is therefore
        // shown and the input prefilled, so the user can enter a code without sending again.
        if (!TextUtils.isEmpty(application.userPrefs.getEmail())) {
            findViewById(R.id.verifyEmail).setVisibility(View.VISIBLE);
            emailInput.setText(application.userPrefs.getEmail());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_sendemail) {
            // The input is trimmed before the empty check, so spaces alone count as empty and are
            // never sent.
            email = emailInput.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                Toast.makeText(this, "Email不能为空", Toast.LENGTH_LONG).show();
            } else {
                SendEmailTask updateTask = (SendEmailTask) getLastNonConfigurationInstance();
                SendEmailTask task = new SendEmailTask(email);
                task.attach(this);
                task.execute(ChangeEmailActivity.this);
            }
        } else if (id == R.id.btn_verification) {
            EditText inputCode = (EditText) findViewById(R.id.text_verificationcode);
            String verificationCode = inputCode.getText().toString().trim();
            if (TextUtils.isEmpty(verificationCode)) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
            } else {
                VerifyCodeTask updateTask = (VerifyCodeTask) getLastNonConfigurationInstance();
                // If no send happened in this instance, email is still null, and the address saved
                // by an earlier successful send is used instead.
                if (TextUtils.isEmpty(email)) {
                    email = application.userPrefs.getEmail();
                }
                VerifyCodeTask task = new VerifyCodeTask(verificationCode, email);
                task.attach(this);
                task.execute(ChangeEmailActivity.this);
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void OnActionTaken(Bundle arguments, String fragmentTag) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests the verification email using a new ApiClient. On success it saves the address and
     * shows the verification section. On any other status it clears the saved address and hides
     * the section. When parsing yields null it shows net_error instead. The server's message is
     * toasted for both status cases.
     */
    public final class SendEmailTask extends
            BaseAsyncTask<ChangeEmailActivity, ChangeEmailActivity, String, String> {
        ApiClient apiClient;
        String email;

        public SendEmailTask(String email) {
            this.email = email;
        }

        @Override
        public boolean onPrepare(ChangeEmailActivity host) {
            apiClient = new ApiClient(host);
            return true;
        }

        @Override
        public String runInBackground(ChangeEmailActivity... hosts) throws Exception {
            return apiClient.sendVerifyEmail(email);
        }

        @Override
        public boolean onResult(ChangeEmailActivity host, String response) {
            ServerResponse result =
                    JacksonUtil.getInstance().readValue(response, ServerResponse.class);
            if (result != null) {
                if (successStatus.equals(result.status)) {
                    application.userPrefs.setEmail(email);
                    findViewById(R.id.verifyEmail).setVisibility(View.VISIBLE);
                    Toast.makeText(host, result.message, Toast.LENGTH_LONG).show();

                } else {
                    application.userPrefs.setEmail("");
                    findViewById(R.id.verifyEmail).setVisibility(View.GONE);
                    Toast.makeText(host, result.message, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(host, R.string.net_error, Toast.LENGTH_LONG).show();
            }
            return true;
        }

        @Override
        public boolean onError(ChangeEmailActivity host, Exception e) {
            return super.onError(host, e);
        }

    }

    /**
     * Submits the code with the address. On success it copies the address into currentUser, marks
     * the local change and persists it through userDao. A failed persist is only logged, and the
     * activity still finishes with RESULT_OK. Any other status leaves the activity open and shows
     * the server's message.
     */
    public final class VerifyCodeTask extends
            BaseAsyncTask<ChangeEmailActivity, ChangeEmailActivity, String, String> {
        ApiClient apiClient;
        String code;
        String email;

        public VerifyCodeTask(String code, String email) {
            this.code = code;
            this.email = email;
        }

        @Override
        public boolean onPrepare(ChangeEmailActivity host) {
            apiClient = new ApiClient(host);
            // Unlike SendEmailTask, this returns the base class's onPrepare result rather than a
            // fixed true.
            return super.onPrepare(host);
        }

        @Override
        public String runInBackground(ChangeEmailActivity... hosts) throws Exception {
            return apiClient.verifyEmailCode(code, email);
        }

        @Override
        public boolean onResult(ChangeEmailActivity host, String response) {
            ServerResponse result =
                    JacksonUtil.getInstance().readValue(response, ServerResponse.class);
            if (result != null) {
                if (successStatus.equals(result.status)) {
                    Toast.makeText(host, result.message, Toast.LENGTH_LONG).show();
                    try {
                        application.currentUser.email = email;
                        application.currentUser.has_local_change = "1";
                        application.userDao.update(application.currentUser);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getLocalizedMessage());
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(host, result.message, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(host, R.string.net_error, Toast.LENGTH_LONG).show();
            }
            return true;
        }

        @Override
        public boolean onError(ChangeEmailActivity host, Exception e) {
            return super.onError(host, e);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, pageTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, pageTitle);
    }


}
