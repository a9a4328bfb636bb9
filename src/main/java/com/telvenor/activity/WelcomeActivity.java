/*
 * Shows a three-page welcome ViewPager and offers two ways to get a signed-in user before this
 * screen finishes with RESULT_OK. The start button runs LoginTask, which logs in with a stored
 * token or device account, or registers the device and then logs in. It stores the returned uid,
 * token and user data. The login button opens LoginActivity and finishes this screen when that
 * activity returns RESULT_OK. The page-change listener keeps the prev and go buttons in step with
 * the pager's three positions.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.model.UserData;
import com.telvenor.storage.AppPreferences;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.view.CirclePageIndicator;
import com.telvenor.viewholder.WelcomeViewHolder;

import java.util.Map;

public class WelcomeActivity extends BaseActivity {
    private static final String     TAG                  = LogUtil
            .makeTag(WelcomeActivity.class);
    /**
     * Result codes are returned by LoginTask.runInBackground and mapped to toasts or to finishing
     * in onSuccess.
     */
    private static final int        RESULT_NO_RESPONSE   = 1001;
    private static final int        RESULT_REGISTER_FAILED = 1002;
    private static final int        RESULT_SERVER_ERROR    = 1003;
    private static final int        RESULT_USERDATA_FAILED = 1004;
    private static final int        RESULT_LOGIN_FAILED    = 1005;
    private static final int        RESULT_SERVER_MESSAGE  = 1006;
    private static final int        RESULT_SUCCESS         = 1007;
    private static final int        REQUEST_LOGIN         = 2001;
    private static final String    PAGE_NAME             = "首次欢迎页面";

    ImageView                       prevButton;
    ImageView                       goButton;

    ViewPager                       viewPager;

    LayoutInflater                  layoutInflater;

    /**
     * Set only when the start button launches a login. It is detached and cleared in onDestroy.
     */
    LoginTask               loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.onActivityCreate(this);
        layoutInflater = getLayoutInflater();
        setFinishScrollLeft(false);
        setContentView(R.layout.activity_welcome);

        String token = application.userPrefs.getToken();
        String password = application.userPrefs.getPassword();
        // A token with no saved password is the case that runInBackground treats as a token login,
        // so the separate login button is hidden.
        if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(password)) {
            findViewById(R.id.btn_login).setVisibility(View.INVISIBLE);
        }

        viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
        prevButton = (ImageView) findViewById(R.id.welcome_prev);
        goButton = (ImageView) findViewById(R.id.welcome_go);

        // The page-change listener is registered on the indicator that is bound to the pager, not
        // on the pager itself.
        PageChangeListener changeListener = new PageChangeListener();
        WelcomePagerAdapter welcomePagerAdapter = new WelcomePagerAdapter();
        viewPager.setAdapter(welcomePagerAdapter);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.welcome_indicator);
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator.setOnPageChangeListener(changeListener);

        // The go button starts visible to match page 0, which onPageSelected also gives a visible
        // go button.
        goButton.setVisibility(View.VISIBLE);
        application.loadCurrentUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, PAGE_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, PAGE_NAME);
    }

    @Override
    protected void onDestroy() {
        dimissLoadingView();
        if (loginTask != null) {
            loginTask.detach();
            loginTask = null;
        }
        super.onDestroy();
    }

    /**
     * Repeated fast taps are ignored. The start button needs a network: it attaches the task to
     * this activity and passes the activity as params[0] for runInBackground. It also records the
     * START_FIRST_USE event. Other views fall through to the base class.
     */
    @Override
    public void onClick(View v) {
        if (AnalyticsUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_start) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                loginTask = new LoginTask();
                loginTask.attach(this);
                loginTask.execute(this);
                com.umeng.analytics.MobclickAgent.onEvent(context, "START_FIRST_USE", "new_comer");
            } else {
                Toast.makeText(context, R.string.no_network_tips, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.btn_login) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Success in LoginActivity ends this screen the same way LoginTask's RESULT_SUCCESS does:
     * RESULT_OK is passed on and the activity finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_LOGIN:
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
            break;
        default:
            break;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg1) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * The positions match getCount's three pages: the first hides prev, the last hides go, and
         * the middle shows both.
         */
        @Override
        public void onPageSelected(int arg0) {

            if (arg0 == 0) {
                prevButton.setVisibility(View.GONE);
                goButton.setVisibility(View.VISIBLE);
            } else if (arg0 == 1) {
                prevButton.setVisibility(View.VISIBLE);
                goButton.setVisibility(View.VISIBLE);
            } else if (arg0 == 2) {
                prevButton.setVisibility(View.VISIBLE);
                goButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the older View-container PagerAdapter overloads. Each page is inflated fresh and bound
     * by position, and the page object is the view itself, which is why isViewFromObject compares
     * identity.
     */
    class WelcomePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            View layout = (View) object;
            ((ViewPager) container).removeView(layout);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View layout = layoutInflater.inflate(R.layout.welcome_viewpager, null);
            WelcomeViewHolder viewHodler = new WelcomeViewHolder(layout, context);
            viewHodler.bind(position);
            ((ViewPager) container).addView(layout);
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * Returning null means no adapter state is saved, and restoreState ignores whatever it is
         * given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Static, so it holds no hidden reference to the activity. The activity is passed into each
     * callback instead. Its Integer result is one of the RESULT_ codes above.
     */
    public static final class LoginTask extends
            BaseAsyncTask<WelcomeActivity, WelcomeActivity, String, Integer> {

        ApiClient               accountApi;
        String                  deviceId;
        Map<String, String>     errorResponse;
        Map<String, String>     userResponse;
        UserData                userData;
        AppPreferences          userPrefs;

        /**
         * Gathers the API client, device id and preferences on the calling side, so
         * runInBackground reads only these fields and params.
         */
        @Override
        public boolean onPrepare(WelcomeActivity welcomeActivity) {
            welcomeActivity.showLoadingView();
            accountApi = ApiClient.getInstance(welcomeActivity);
            deviceId = AnalyticsUtil.getDeviceId(welcomeActivity);
            userPrefs = welcomeActivity.application.userPrefs;
            return true;
        }

        /**
         * Picks one path from the stored credentials. No token with a device account logs in with
         * the device id. A token with no password, or a user name equal to the device id, logs in
         * with the token. Every other case registers the device first. Any login response then
         * goes through the same parse-and-store step.
         */
        @Override
        public Integer runInBackground(WelcomeActivity... params) throws Exception {
            WelcomeActivity welcomeActivity = params[0];
            int result = RESULT_LOGIN_FAILED;
            String userName = userPrefs.getUserName();
            String password = userPrefs.getPassword();
            String md5Pass = userPrefs.getMd5Password();
            boolean haveLogin = true;

            String token = userPrefs.getToken();
            String response = null;
            // 自动登陆
            if (TextUtils.isEmpty(token)) {
                // The device id is both the user name and the source of the password, which is its
                // first six characters. For a device id "a1b2c3d4e5" the password is "a1b2c3".
                if (userPrefs.isDeviceAccount()) {
                    md5Pass = deviceId.substring(0, 6);
                    response = accountApi.login(false, true, deviceId, md5Pass + "",
                            deviceId, false);
                } else {
                    haveLogin = false;
                }
            } else if (TextUtils.isEmpty(password)
                    || userName.equals(deviceId)) {
                response = accountApi.login(false, true, userName, token,
                        deviceId, true);
            } else {
                // A token together with a saved password for a non-device user is not logged in
                // here; it falls through to device registration.
                haveLogin = false;
            }
            // Registration uses the same device id and six-character password. If the register
            // response is empty, nothing else runs and the later check returns RESULT_NO_RESPONSE.
            // Only code "1400" goes on to a device login. Any other code, or no code, returns
            // RESULT_SERVER_ERROR, and errorResponse is kept for onSuccess's toast.
            if (!haveLogin) {
                md5Pass = deviceId.substring(0, 6);
                response = accountApi.register(deviceId, md5Pass, deviceId);
                if (!TextUtils.isEmpty(response)) {
                    errorResponse = JacksonUtil
                            .getInstance()
                            .readValue(response,
                                    new TypeReference<Map<String, String>>() {
                                    });
                    if (errorResponse == null) {
                        return RESULT_REGISTER_FAILED;
                    }
                    if ("1400".equals(errorResponse.get("code"))) {
                        response = accountApi.login(false, true, deviceId,
                                md5Pass + "", deviceId, false);
                    } else {
                        return RESULT_SERVER_ERROR;
                    }
                }
            }

            if (!TextUtils.isEmpty(response)) {
                userResponse = JacksonUtil
                        .getInstance()
                        .readValue(response,
                                new TypeReference<Map<String, String>>() {
                                });
                // A map with a "code" key is treated as a server message whose "msg" onSuccess
                // shows. Only a map without "code" is read for uid and access_token.
                if (userResponse == null) {
                    // keeps the default login failure result
                } else if (userResponse.containsKey("code")) {
                    result = RESULT_SERVER_MESSAGE;
                } else {
                    String uid = userResponse.get("uid");
                    String accessToken = userResponse.get("access_token");
                    // The credentials are stored before the user data is fetched, so they stay
                    // saved even if that fetch or saveUserData fails. md5Pass here is either the
                    // stored MD5 password or the device-derived one.
                    if (!TextUtils.isEmpty(uid)) {
                        userPrefs.setUid(uid);
                        userPrefs.setAccessToken(accessToken);
                        userPrefs.setMd5Password(md5Pass);
                        response = accountApi.getUserData(accessToken, uid);
                        if (!TextUtils.isEmpty(response)) {
                            userData = JacksonUtil.getInstance().readValue(
                                    response, UserData.class);
                            if (welcomeActivity.application.saveUserData(userData,
                                    md5Pass)) {
                                // The account is marked as a device account when the user's email
                                // equals the device id. That flag lets the next run take the
                                // device-login branch.
                                if (deviceId.equals(userData.user.email)) {
                                    userPrefs.setDeviceAccount(true);
                                }
                                result = RESULT_SUCCESS;
                            } else {
                                result = RESULT_USERDATA_FAILED;
                            }
                        } else {
                            result = RESULT_USERDATA_FAILED;
                        }
                    } else {
                        result = RESULT_LOGIN_FAILED;
                    }
                }

            } else {
                result = RESULT_NO_RESPONSE;
            }

            return result;
        }

        /**
         * Called with the exception thrown from the background work. The loading view is dismissed
         * and the generic login-failure toast is shown.
         */
        @Override
        public boolean onFailure(WelcomeActivity welcomeActivity, Exception exception) {
            LogUtil.e(TAG, exception.getLocalizedMessage());
            welcomeActivity.dimissLoadingView();
            Toast.makeText(welcomeActivity, R.string.login_fail, Toast.LENGTH_LONG).show();
            return true;
        }

        /**
         * The RESULT_SERVER_ERROR and RESULT_SERVER_MESSAGE cases read "msg" from the maps the
         * background step kept, so those fields are cleared only after the switch. They are
         * cleared only when result is non-null.
         */
        @Override
        public boolean onSuccess(WelcomeActivity welcomeActivity, Integer result) {
            welcomeActivity.dimissLoadingView();
            if (result != null) {
                switch (result) {
                case RESULT_NO_RESPONSE:
                case RESULT_USERDATA_FAILED:
                    Toast.makeText(welcomeActivity, R.string.getuserdata_fail, Toast.LENGTH_LONG).show();
                    break;
                case RESULT_REGISTER_FAILED:
                    Toast.makeText(welcomeActivity, R.string.register_fail, Toast.LENGTH_LONG).show();
                    break;
                case RESULT_SERVER_ERROR:
                    Toast.makeText(welcomeActivity, errorResponse.get("msg"), Toast.LENGTH_LONG).show();
                    break;
                case RESULT_LOGIN_FAILED:
                    Toast.makeText(welcomeActivity, R.string.login_fail, Toast.LENGTH_LONG).show();
                    break;
                case RESULT_SERVER_MESSAGE:
                    Toast.makeText(welcomeActivity, userResponse.get("msg"), Toast.LENGTH_LONG).show();
                    break;
                // resetUserState runs before RESULT_OK is set and the screen finishes.
                case RESULT_SUCCESS:
                    welcomeActivity.application.resetUserState();
                    welcomeActivity.setResult(Activity.RESULT_OK);
                    welcomeActivity.finish();
                    break;
                default:
                    break;
                }

                accountApi = null;
                errorResponse = null;
                userResponse = null;
                userData = null;
                userPrefs = null;
            }

            return true;
        }
    }
}
