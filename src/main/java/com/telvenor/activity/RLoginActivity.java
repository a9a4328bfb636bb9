/*
 * Sign-in screen that checks the entered mobile number or email and password, then runs LoginTask.
 * LoginTask calls the login service, stores the returned uid, token and credentials, fetches and
 * saves the user's data, and reports one of four result codes. onSuccess turns that code into a
 * toast, or on success resets the user state and finishes with RESULT_OK. The username field is
 * prefilled from the local record of the stored uid, and a result from the registration screen is
 * passed straight back to the caller.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.model.UserData;
import com.telvenor.model.User_User;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.PhoneNumberValidator;

import java.sql.SQLException;
import java.util.Map;

public class RLoginActivity extends BaseActivity {

    private static final String TAG = LogUtil.makeTag(RLoginActivity.class);

    /**
     * Initial value of username and password, and the page name passed to AnalyticsUtil.
     */
    private static final String EMPTY = "";

    private static final int REQUEST_REGISTER = 2001;
    /**
     * Outcome codes that LoginTask.runInBackground returns and onSuccess switches on.
     */
    private static final int RESULT_LOGIN_FAIL = 1001;
    private static final int RESULT_NETWORK_ERROR = 1002;
    private static final int RESULT_SERVER_MESSAGE = 1003;
    private static final int RESULT_SUCCESS = 1004;

    EditText usernameEdit;
    EditText passwordEdit;
    Button loginButton;
    LoginTask loginTask;

    String username = EMPTY;
    String password = EMPTY;

    /**
     * Set on each valid login click and read by LoginTask to tell the login call which kind of
     * account was entered.
     */
    boolean isMobile = false;
    boolean isEmail = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.init(this);
        setContentView(R.layout.activity_rlogin);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.login_account);
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        findViewById(R.id.btn_left).setVisibility(View.GONE);
        usernameEdit = (EditText) findViewById(R.id.text_username);
        passwordEdit = (EditText) findViewById(R.id.text_password);
        // Prefill is skipped when no uid is stored or the stored uid is "0".
        String uid = application.userPrefs.getUid();
        if (!TextUtils.isEmpty(uid) && !uid.equals("0")) {
            User_User user;
            try {
                user = application.userDao.queryForFirst(application.userDao.queryBuilder().where()
                        .eq("uid", uid).prepare());
                if (user != null) {
                    // The stored email is left out of the field when it equals the device account;
                    // a SQLException is only logged.
                    if (!user.email.equals(AnalyticsUtil.getDeviceAccount(context))) {
                        usernameEdit.setText(user.email);

                    }

                }
            } catch (SQLException e) {
                LogUtil.e(TAG, e.getLocalizedMessage());

            }

        }
        // Takes the task returned by getLastNonConfigurationInstance if there is one; otherwise
        // creates a new task and attaches it to this activity.
        loginTask = (LoginTask) getLastNonConfigurationInstance();
        if (loginTask == null) {
            loginTask = new LoginTask();
            loginTask.attach(this);
        }


    }

    @Override
    protected void onDestroy() {
        dimissLoadingView();
        // Detaches the task from this activity before the activity is destroyed.
        loginTask.detach();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_forget) {
            startActivity(new Intent(this, ForgetActivity.class));
        } else if (id == R.id.btn_register) {
            startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
        } else if (id == R.id.btn_login) {
            // Without a connection, only a dialog is shown. Otherwise the trimmed username must be
            // non-empty and look like a mobile number or an email, and the trimmed password must
            // be non-empty; each failed check shows its own toast.
            if (!NetworkUtil.isConnected(context)) {
                DialogUtil.showNoNetworkDialog(this, null);
            } else {
                username = usernameEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(context, R.string.no_name, Toast.LENGTH_SHORT).show();
                } else {
                    isMobile = PhoneNumberValidator.isMobile(username);
                    isEmail = PhoneNumberValidator.isEmail(username);
                    if (!isMobile && !isEmail) {
                        Toast.makeText(context, R.string.mobile_email_err, Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(password)) {
                        Toast.makeText(context, R.string.password_less, Toast.LENGTH_SHORT).show();
                    } else {
                        // A task that is not pending is replaced by a new attached one before
                        // execute is called.
                        if (!loginTask.isPending()) {
                            loginTask = new LoginTask();
                            loginTask.attach(this);
                        }
                        loginTask.execute(this);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onResume(this, EMPTY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPause(this, EMPTY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Whatever the registration screen returns is passed back to this screen's caller, and
            // this screen closes.
            case REQUEST_REGISTER:
                setResult(resultCode);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Static, so it holds no implicit reference to an activity; it reads the input from, and
     * reports to, the activity passed to each callback.
     */
    public static final class LoginTask extends BaseAsyncTask<RLoginActivity, RLoginActivity, String, Integer> {
        UserData userData;
        ApiClient api;
        String account;
        Map<String, String> responseMap;
        Map<String, String> extras;

        @Override
        public boolean onPrepare(RLoginActivity context) {
            context.showLoadingView();
            api = ApiClient.getInstance(context);
            account = AnalyticsUtil.getDeviceAccount(context);
            return true;
        }

        @Override
        public Integer runInBackground(RLoginActivity... params) throws Exception {
            RLoginActivity context = params[0];
            String data = api.login(context.isMobile, context.isEmail, context.username,
                    context.password + "", account, false);
            int state = RESULT_LOGIN_FAIL;
            if (!TextUtils.isEmpty(data)) {
                responseMap = JacksonUtil.getInstance().readValue(data, new TypeReference<Map<String, String>>() {
                });
                if (responseMap == null) {
                    state = RESULT_NETWORK_ERROR;
                } else if (responseMap.containsKey("code")) {
                    state = RESULT_SERVER_MESSAGE;
                } else {
                    String uid = responseMap.get("uid");
                    String token = responseMap.get("access_token");
                    String mPassword = context.password;
                    if (!TextUtils.isEmpty(uid)) {
                        context.application.userPrefs.setAccessToken(token);
                        context.application.userPrefs.setUid(uid);
                        context.application.userPrefs.setPassword(mPassword);
                        context.application.userPrefs.setUsername(context.username);
                        data = api.getUserData(token, uid);
                        if (!TextUtils.isEmpty(data)) {
                            userData = JacksonUtil.getInstance().readValue(data, UserData.class);
                            if (context.application.saveUserData(userData, mPassword)) {
                                state = RESULT_SUCCESS;
                            }
                        }
                    }

                }

            } else {
                state = RESULT_NETWORK_ERROR;
            }
            return state;
        }

        @Override
        public boolean onFailure(RLoginActivity context, Exception e) {
            super.onFailure(context, e);
            LogUtil.e(TAG, e.getLocalizedMessage());
            return true;
        }

        @Override
        public boolean onSuccess(RLoginActivity context, Integer result) {
            context.dimissLoadingView();
            switch (result == null ? RESULT_NETWORK_ERROR : result) {
                case RESULT_LOGIN_FAIL:
                    Toast.makeText(context, R.string.login_fail, Toast.LENGTH_LONG).show();
                    break;
                case RESULT_NETWORK_ERROR:
                    Toast.makeText(context, R.string.login_fail, Toast.LENGTH_LONG).show();
                    break;
                case RESULT_SUCCESS:
                    context.application.resetUserState();
                    context.setResult(RESULT_OK);
                    context.finish();
                    break;
                case RESULT_SERVER_MESSAGE:
                    Toast.makeText(context, responseMap.get("msg"), Toast.LENGTH_LONG).show();

                    break;
                default:
                    break;
            }


            return true;
        }
    }


}
