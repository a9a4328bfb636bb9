/*
 * Shows a three-page swipeable image guide and, when the start button is pressed on the last page,
 * either returns at once if a user is already loaded or runs a background LoginTask that logs in
 * or registers using the device id and then loads the user's data. onCreate builds the views, then
 * the page list, then the pager, and onClick advances one page per press until the last. LoginTask
 * hands a result code to onSuccess, which turns it into a toast or, on success, finishes with
 * RESULT_OK or opens the profile screen. onActivityResult forwards that screen's result to this
 * activity's caller, and onDestroy detaches any running task.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.db.GoodHabitInsistDao;
import com.telvenor.model.UserData;
import com.telvenor.model.goodhabit.GoodHabitInsist;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.storage.AppPreferences;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.InsistSyncUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.view.CirclePageIndicator;
import com.telvenor.widget.FixViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WelcomeActivityV3 extends BaseActivity {
    private static final String TAG = LogUtil.makeLogTag(WelcomeActivity.class);

    private static final String PAGE_NAME = "首次欢迎页面";// 首次欢迎页

    /**
     * Request code used when LoginTask.onSuccess opens RegisterViewPagerParentV3; onActivityResult
     * matches on it to pass the outcome back.
     */
    public static final int REGISTER_REQUEST_CODE = 1008;

    /**
     * Passed to LoginActivity.startForResult from the login button; a RESULT_OK under this code
     * finishes this activity.
     */
    public static final int LOGIN_REQUEST_CODE = 2001;

    /**
     * Codes 1001 to 1007 are only returned by LoginTask.runTask and switched on in onSuccess; each
     * selects a toast, and only RESULT_SUCCESS continues the sign-in flow.
     */
    private static final int RESULT_REQUEST_FAILED = 1001;

    private static final int RESULT_REGISTER_FAILED = 1002;

    private static final int RESULT_LOGIN_MESSAGE = 1003;

    private static final int RESULT_USER_DATA_FAILED = 1004;

    private static final int RESULT_LOGIN_FAILED = 1005;

    private static final int RESULT_SERVER_MESSAGE = 1006;

    private static final int RESULT_SUCCESS = 1007;

    LayoutInflater inflater;

    /**
     * The pager's pages in display order; PageAdapter, onClick and onPageSelected use its size to
     * find the last page, index 2 for three images.
     */
    private List<ImageView> pageViews;

    private FixViewPager viewPager;

    private Button startButton;

    private Button loginButton;

    /**
     * Kept so onDestroy can detach a login still in progress; a new task replaces it each time
     * login starts from the last page.
     */
    LoginTask loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = getLayoutInflater();
        setFinishScrollLeft(false);
        setContentView(R.layout.activity_welcome_v3);

        // Order matters: initPageViews reads viewPager and startButton set by initViews, and
        // pageViews must exist before initPager attaches the adapter that reads its size.
        initViews();
        initPageViews();
        initPager();

        // Logs the first-start event only while no user with a non-empty uid is loaded.
        if (application.currentUser == null || TextUtils.isEmpty(application.currentUser.uid)) {// 登录未成功，浏览欢迎页中
            AnalyticsUtil.onEventWithParams(context, "NEW_START", null, true);
        }
    }

    /**
     * Runs before initPager gives the pager an adapter, so on first creation it labels the button
     * for the first page; it then builds the three center-cropped images the adapter shows.
     */
    private void initPageViews() {
        if (viewPager.getCurrentItem() == 0) {
            startButton.setText(getString(R.string.text_next_continue));
            AnalyticsUtil.onEvent(context, "IMPROVE_PROFILE_STEP_1");
        }

        pageViews = new ArrayList<ImageView>();
        ImageView imageView1 = new ImageView(context);
        ImageView imageView2 = new ImageView(context);
        ImageView imageView3 = new ImageView(context);
        imageView1.setImageDrawable(getResources().getDrawable(R.drawable.welcome_pic1));
        imageView2.setImageDrawable(getResources().getDrawable(R.drawable.welcome_pic2));
        imageView3.setImageDrawable(getResources().getDrawable(R.drawable.welcome_pic3));

        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        pageViews.add(imageView1);
        pageViews.add(imageView2);
        pageViews.add(imageView3);
    }

    private void initViews() {
        viewPager = (FixViewPager) findViewById(R.id.viewpager_family_friends);
        startButton = (Button) findViewById(R.id.btn_start);
        loginButton = (Button) findViewById(R.id.btn_login);
        // Stays hidden until onPageSelected reaches the last page with no current user.
        loginButton.setVisibility(View.INVISIBLE);
        startButton.setOnClickListener(this);
    }

    private void initPager() {
        float scale = getResources().getDisplayMetrics().density;
        PageAdapter adapter = new PageAdapter();
        PageChangeListener pageChangeListener = new PageChangeListener();
        // The page-change listener goes on the indicator, which is bound to this pager; its
        // onPageSelected swaps the button labels.
        viewPager.setIsScrollable(true);
        viewPager.setAdapter(adapter);

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator_pager);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(pageChangeListener);
        // Returning true consumes every touch on the indicator, so tapping the dots never changes
        // pages; only swiping or the start button does.
        indicator.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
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
        // The loading view is dismissed and a running login is detached before the superclass
        // teardown, so the task is no longer tied to this destroyed activity.
        dimissLoadingView();
        if (loginTask != null) {
            loginTask.detach();
            loginTask = null;
        }
        super.onDestroy();
    }

    /**
     * For btn_start, a press before the last page advances one page; on the last page, with three
     * pages that is item 2, it returns at once if a user exists, starts LoginTask when the network
     * is up, and otherwise shows a no-network toast. Every click then also reaches the second
     * block, where only btn_login opens LoginActivity and any other id, btn_start included, goes
     * to the superclass handler.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_start) {// 立即体验
            if (viewPager.getCurrentItem() == pageViews.size() - 1) {
                if (AnalyticsUtil.isFastDoubleClick()) {
                    return;
                }
                if (application.currentUser != null) { // 已有用户，直接返回
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (NetworkUtil.isNetworkAvailable(context)) {
                    loginTask = new LoginTask();
                    loginTask.attach(this);
                    // Passing this makes the activity args[0] in runTask, while attach supplies
                    // the activity given to onStart, onSuccess and onFailure.
                    loginTask.execute(this);
                    AnalyticsUtil.onEvent(context, "START_FIRST_USE");
                } else {
                    Toast.makeText(context, R.string.no_network_tips, Toast.LENGTH_SHORT).show();
                }
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                AnalyticsUtil.onEvent(context, "39GUIDE_CONTINUE");
            }
        }

        if (!AnalyticsUtil.isFastDoubleClick()) {
            if (id == R.id.btn_login) {// 已经有账号?
                AnalyticsUtil.onEvent(context, "CLICK_LOGIN");
                LoginActivity.startForResult(this, true, LOGIN_REQUEST_CODE);
            } else {
                super.onClick(view);
            }
        }
    }

    /**
     * A RESULT_OK from either child screen finishes this one with RESULT_OK, and RESULT_BACK from
     * the profile screen is passed through unchanged; any other result leaves the guide open on
     * its last page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 登录注册完毕后回调
            case REGISTER_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (resultCode == RegisterViewPagerParentV3.RESULT_BACK) {
                    setResult(RegisterViewPagerParentV3.RESULT_BACK);
                    finish();
                }
                break;

            case LOGIN_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }

    // 指引页面数据适配器
    private class PageAdapter extends PagerAdapter {

        // 销毁position位置的界面
        @Override
        public void destroyItem(View v, int position, Object arg2) {
            ((ViewPager) v).removeView(pageViews.get(position));

        }

        /**
         * The same three ImageViews are reused: instantiateItem adds the list entry and returns
         * that view as the page key, so isViewFromObject is an identity check and destroyItem
         * removes the same instance.
         */
        @Override
        public void finishUpdate(View arg0) {
        }

        // 获取当前窗体界面数
        @Override
        public int getCount() {
            return pageViews.size();
        }

        // 初使化position位置的界面
        @Override
        public Object instantiateItem(View v, int position) {
            ((ViewPager) v).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return (arg0 == arg1);
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public int getItemPosition(Object object) {
            // The default PagerAdapter answer is POSITION_UNCHANGED, so notifyDataSetChanged would
            // not rebuild existing pages.
            return super.getItemPosition(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null saves no adapter state, and restoreState ignores whatever it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Before the last page the button reads "next" and login is hidden; on the last page a
         * missing user gets the begin-use label plus a visible login button, while an existing
         * user gets a label formatted with getCurrentVersion.
         */
        @Override
        public void onPageSelected(int position) {
            if (position != pageViews.size() - 1) {
                startButton.setText(getString(R.string.text_next_continue));
                loginButton.setVisibility(View.INVISIBLE);
            } else {
                if (application.currentUser == null) {
                    startButton.setText(getString(R.string.begin_use));
                    loginButton.setVisibility(View.VISIBLE);
                } else {
                    startButton.setText(String.format(getString(R.string.into_guorizi), getCurrentVersion()));
                    loginButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 登录操作
     */
    public static final class LoginTask extends BaseAsyncTask<WelcomeActivityV3, WelcomeActivityV3, String, Integer> {
        /**
         * Parsed login reply, kept as a field so onSuccess can show its "msg" for
         * RESULT_SERVER_MESSAGE; errorResponse plays the same role for the register reply and
         * RESULT_LOGIN_MESSAGE.
         */
        Map<String, String> response;

        Map<String, String> errorResponse;

        ApiClient apiHelper;

        String account;

        AppPreferences userPrefs;

        UserData user;

        /**
         * Shows the loading view that onSuccess and onFailure later dismiss, and fills the fields
         * runTask reads: the API client, the device id as account, and the user preferences.
         */
        @Override
        public boolean onStart(WelcomeActivityV3 arg0) {
            arg0.showLoadingView();
            apiHelper = ApiClient.getInstance(arg0);
            account = AnalyticsUtil.getDeviceId(arg0);
            userPrefs = arg0.application.userPrefs;
            return true;
        }

        @Override
        public Integer runTask(WelcomeActivityV3... args) throws Exception {
            WelcomeActivityV3 context = args[0];
            String uid = userPrefs.getUid();
            String access_token = userPrefs.getAccessToken();
            String gestationalAge = userPrefs.getGestationalAge();
            String password = userPrefs.getPassword();
            int flag = 0; // 0-直接登录; 1-先注册再登录
            // Starts as RESULT_LOGIN_FAILED, so a login reply that parses to null falls through
            // and returns that code.
            int returncode = RESULT_LOGIN_FAILED;
            String jsonString = null;
            if (TextUtils.isEmpty(password)) {// 游客登陆
                if (userPrefs.hasLoggedInAsGuest()) {
                    // A guest's credentials come from the device id: the first six characters
                    // become gestationalAge, which is also the password the device registered
                    // with. For example, id "abcdef123" gives "abcdef". An id shorter than six
                    // characters throws out of runTask.
                    gestationalAge = account.substring(0, 6);
                    jsonString = apiHelper.login(false, true, account, gestationalAge, account, false);
                    flag = 0;
                } else {// 没有登陆过
                    flag = 1;
                }
            } else {// 正常登陆
                // With a password stored, login uses the saved uid and password when there is no
                // access token or the saved uid equals the device id; otherwise flag becomes 1 and
                // the device registers instead.
                if (TextUtils.isEmpty(access_token) || uid.equals(account)) {
                    jsonString = apiHelper.login(false, true, uid, password, account, true);
                    flag = 0;
                } else {
                    flag = 1;
                }
            }
            // Registration uses the device id as account and the first six characters as password.
            // An empty register reply leaves jsonString empty and ends as RESULT_REQUEST_FAILED; a
            // reply parsed to null gives RESULT_REGISTER_FAILED; a "code" other than "1400" gives
            // RESULT_LOGIN_MESSAGE; only "1400" goes on to log in with the same device
            // credentials.
            if (flag != 0) { // 先注册再登录
                gestationalAge = account.substring(0, 6);
                jsonString = apiHelper.register(account, gestationalAge, account);
                if (!TextUtils.isEmpty(jsonString)) {
                    errorResponse = JacksonUtil.getInstance().readValue(jsonString,
                            new TypeReference<Map<String, String>>() {
                            });
                    if (errorResponse == null) {
                        return RESULT_REGISTER_FAILED; // 注册失败
                    }
                    if (!"1400".equals(errorResponse.get("code"))) {
                        return RESULT_LOGIN_MESSAGE; // 提示服务器返回的注册信息
                    } else {
                        jsonString = apiHelper.login(false, true, account, gestationalAge, account, false);
                    }
                }
            }
            if (!TextUtils.isEmpty(jsonString)) {
                response = JacksonUtil.getInstance().readValue(jsonString, new TypeReference<Map<String, String>>() {
                });

                if (response != null) { // 解析json数据
                    // Any reply carrying a "code" key is treated as a server message and is not
                    // read for uid or token.
                    if (response.containsKey("code")) {
                        return RESULT_SERVER_MESSAGE; // 返回服务器提示信息
                    }
                    uid = response.get("uid");
                    access_token = response.get("access_token");
                    // Only a non-empty uid stores uid, token and gestationalAge in preferences
                    // before fetching the user record; an empty uid ends as RESULT_LOGIN_FAILED.
                    if (!TextUtils.isEmpty(uid)) {
                        userPrefs.setUid(uid);
                        userPrefs.setAccessToken(access_token);
                        userPrefs.setGestationalAge(gestationalAge);
                        jsonString = apiHelper.getUserData(access_token, uid);
                        if (!TextUtils.isEmpty(jsonString)) {
                            user = JacksonUtil.getInstance().readValue(jsonString, UserData.class);
                            if (context.application.saveUserData(user, gestationalAge)) {
                                // The account is marked as a guest when the device id equals the
                                // returned user's email.
                                if (account.equals(user.user.email)) {
                                    userPrefs.setGuestUser(true);
                                }
                                returncode = RESULT_SUCCESS;
                            } else {
                                returncode = RESULT_USER_DATA_FAILED;
                            }
                        } else {
                            returncode = RESULT_USER_DATA_FAILED;
                        }
                    } else {
                        returncode = RESULT_LOGIN_FAILED;
                    }
                }
            } else {
                returncode = RESULT_REQUEST_FAILED;
            }
            return returncode;
        }

        @Override
        public boolean onFailure(WelcomeActivityV3 arg0, Exception arg1) {
            LogUtil.e(TAG, arg1.getLocalizedMessage());
            arg0.dimissLoadingView();
            Toast.makeText(arg0, R.string.login_fail, Toast.LENGTH_LONG).show();
            return true;
        }

        @Override
        public boolean onSuccess(WelcomeActivityV3 arg0, Integer arg1) {
            arg0.dimissLoadingView();
            if (arg1 != null) {
                // RESULT_REQUEST_FAILED and RESULT_USER_DATA_FAILED share the same
                // user-data-failed toast.
                switch (arg1) {
                    case RESULT_REQUEST_FAILED: // 请求失败
                    case RESULT_USER_DATA_FAILED:
                        Toast.makeText(arg0, R.string.getuserdata_fail, Toast.LENGTH_LONG).show();
                        break;
                    case RESULT_REGISTER_FAILED:
                        Toast.makeText(arg0, R.string.register_fail, Toast.LENGTH_LONG).show();
                        break;
                    case RESULT_LOGIN_MESSAGE:
                        Toast.makeText(arg0, errorResponse.get("msg"), Toast.LENGTH_LONG).show();
                        break;
                    case RESULT_LOGIN_FAILED:
                        Toast.makeText(arg0, R.string.login_fail, Toast.LENGTH_LONG).show();
                        break;
                    case RESULT_SERVER_MESSAGE:
                        Toast.makeText(arg0, response.get("msg"), Toast.LENGTH_LONG).show();
                        break;
                    case RESULT_SUCCESS:
                        // The user state is reset before the habit alarms are rebuilt with
                        // currentUser.uid.
                        arg0.application.resetUserState();
                        // 处理设置了推送时间的好习惯
                        List<GoodHabitInsist> goodHabitInsists = GoodHabitInsistDao.getInstance().getAllInsists();
                        if (goodHabitInsists != null && goodHabitInsists.size() > 0) {
                            for (GoodHabitInsist goodHabitInsist : goodHabitInsists) {
                                // Only habits with a pushTime are touched; each alarm is cancelled
                                // before being set again, so one habit never ends up with two
                                // alarms.
                                if (!TextUtils.isEmpty(goodHabitInsist.pushTime)) {
                                    InsistSyncUtil.cancelInsistAlarm(arg0, goodHabitInsist, arg0.application.currentUser.uid);
                                    InsistSyncUtil.setInsistAlarm(arg0, goodHabitInsist, arg0.application.currentUser.uid);
                                }
                            }
                        }
                        // 资料不完整时跳转到完善资料界面
                        if (!TextUtils.equals(arg0.application.currentUser.gender, "0")
                                && !TextUtils.equals(arg0.application.currentUser.birthday, "0")
                                && !TextUtils.isEmpty(arg0.application.currentUser.name)) {
                            // The profile counts as complete only when gender and birthday are not
                            // "0" and name is non-empty; otherwise the profile screen opens under
                            // REGISTER_REQUEST_CODE.
                            arg0.setResult(Activity.RESULT_OK);
                            arg0.finish();
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(arg0, RegisterViewPagerParentV3.class);
                            arg0.startActivityForResult(intent, REGISTER_REQUEST_CODE);
                            AnalyticsUtil.onEvent(arg0, "IMPROVE_PROFILE_STEP_1");
                        }
                        // finish() does not stop this method, so the reminder setup below runs on
                        // both branches; both scheduling calls receive the same current timestamp.
                        String monthTime = String.valueOf(System.currentTimeMillis());
                        // 没有体质数据时设置提醒
                        if (TextUtils.isEmpty(arg0.application.currentUser.tizhi) || TextUtils.equals(arg0.application.currentUser.tizhi, "N")) {
                            InsistSyncUtil.setTizhiTestReminder(arg0, arg0.application.currentUser.uid);
                            InsistSyncUtil.scheduleTizhiTestReminder(arg0, arg0.application.currentUser.uid, Long.parseLong(monthTime));
                        }
                        if (!AppPreferences.getInstance(arg0).isHourlyReminderSet()) {
                            InsistSyncUtil.scheduleHourlyReminder(arg0, arg0.application.currentUser.uid, Long.parseLong(monthTime));
                        }
                        break;
                }
                // Clearing the fields drops the task's hold on the API client, the replies, the
                // user and the preferences once a non-null result has been handled.
                apiHelper = null;
                errorResponse = null;
                response = null;
                user = null;
                userPrefs = null;
            }
            return true;
        }

    }
}
