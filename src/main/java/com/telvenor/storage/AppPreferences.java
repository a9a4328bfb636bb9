package com.telvenor.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Settings of the old screens: the signed-in account and its login state, the location, the
 * screen size, and flags for prompts and guides shown once. They are kept in the same settings
 * file as ConfigStore ("Telvenor_Config"); the user id, the location and the screen size are
 * ConfigStore's own values, so both stacks see the same ones.
 */
public class AppPreferences {

    private static final String FILE = "Telvenor_Config";

    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_SYNC_TOKEN = "sync_token";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_MD5_PASSWORD = "md5_password";
    private static final String KEY_LOGIN_STATE = "login_state";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_DEVICE_ACCOUNT = "device_account";
    private static final String KEY_GUEST_USER = "guest_user";
    private static final String KEY_GESTATIONAL_AGE = "gestational_age";
    private static final String KEY_AD_CODE = "ad_code";
    private static final String KEY_CITY_CODE = "city_code";
    private static final String KEY_LOCATED_CITY = "located_city";
    private static final String KEY_SHOW_WELCOME = "show_welcome";
    private static final String KEY_MANUAL_OPEN = "manual_open";
    private static final String KEY_TARGET_IDS = "target_ids";
    private static final String KEY_SUMMARY_TITLE = "summary_title";
    private static final String KEY_SUMMARY_TEXT = "summary_text";
    private static final String KEY_FOLLOW_METHOD_REMIND = "follow_method_remind";
    private static final String KEY_PROMPT_DISMISSED = "prompt_dismissed_";
    private static final String KEY_RED_POINT_READ = "red_point_read_";
    private static final String KEY_LUCKY_BAG_SYNC_START = "lucky_bag_sync_start";
    private static final String KEY_LUCKY_BAG_SYNCING = "lucky_bag_syncing";

    private static AppPreferences instance;

    private final SharedPreferences prefs;
    private final ConfigStore config;

    private AppPreferences(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        config = new ConfigStore(app);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    // ---------------- account ----------------

    /** The signed-in user's id ("0" when nobody is signed in). */
    public String getUid() {
        return String.valueOf(config.getUid());
    }

    public void setUid(String uid) {
        int id = 0;
        if (!TextUtils.isEmpty(uid)) {
            try {
                id = Integer.parseInt(uid.trim());
            } catch (NumberFormatException e) {
                id = 0;
            }
        }
        config.setUid(id);
    }

    public String getUserName() {
        return getString(KEY_USERNAME);
    }

    public void setUsername(String username) {
        putString(KEY_USERNAME, username);
    }

    public String getEmail() {
        return getString(KEY_EMAIL);
    }

    public void setEmail(String email) {
        putString(KEY_EMAIL, email);
    }

    public String getPassword() {
        return getString(KEY_PASSWORD);
    }

    public void setPassword(String password) {
        putString(KEY_PASSWORD, password);
    }

    public String getMd5Password() {
        return getString(KEY_MD5_PASSWORD);
    }

    public void setMd5Password(String md5Password) {
        putString(KEY_MD5_PASSWORD, md5Password);
    }

    public String getAccessToken() {
        return getString(KEY_ACCESS_TOKEN);
    }

    public void setAccessToken(String accessToken) {
        putString(KEY_ACCESS_TOKEN, accessToken);
    }

    /** The token of the data sync, cleared on signing out. */
    public String getToken() {
        return getString(KEY_SYNC_TOKEN);
    }

    public void setSyncToken(String token) {
        putString(KEY_SYNC_TOKEN, token);
    }

    /** 1 when signed in, 0 when not. */
    public int getLoginState() {
        return prefs.getInt(KEY_LOGIN_STATE, 0);
    }

    public void setLoginState(int state) {
        prefs.edit().putInt(KEY_LOGIN_STATE, state).apply();
    }

    public void setAutoLogin(boolean autoLogin) {
        putBoolean(KEY_AUTO_LOGIN, autoLogin);
    }

    /** Whether the account is the one made from the device id. */
    public boolean isDeviceAccount() {
        return prefs.getBoolean(KEY_DEVICE_ACCOUNT, false);
    }

    public void setDeviceAccount(boolean deviceAccount) {
        putBoolean(KEY_DEVICE_ACCOUNT, deviceAccount);
    }

    public boolean hasLoggedInAsGuest() {
        return prefs.getBoolean(KEY_GUEST_USER, false);
    }

    public void setGuestUser(boolean guest) {
        putBoolean(KEY_GUEST_USER, guest);
    }

    public String getGestationalAge() {
        return getString(KEY_GESTATIONAL_AGE);
    }

    public void setGestationalAge(String gestationalAge) {
        putString(KEY_GESTATIONAL_AGE, gestationalAge);
    }

    // ---------------- location and screen ----------------

    public String getProvince() {
        return config.getProvince();
    }

    public void setProvince(String province) {
        config.setProvince(province);
    }

    public String getCity() {
        return config.getCity();
    }

    public String getDistrict() {
        return config.getDistrict();
    }

    /** The city chosen or located. */
    public void setCity(String city) {
        config.setCity(city);
    }

    /** The city the device was last located in. */
    public String getLocatedCity() {
        return getString(KEY_LOCATED_CITY);
    }

    public void setLatitude(String latitude) {
        config.setLatitude(latitude);
    }

    public void setLongitude(String longitude) {
        config.setLongitude(longitude);
    }

    /** Codes of the located district and city; the located city name is kept with them. */
    public void setAdCode(String adCode) {
        putString(KEY_AD_CODE, adCode);
    }

    public void setCityCode(String cityCode) {
        putString(KEY_CITY_CODE, cityCode);
        putString(KEY_LOCATED_CITY, config.getCity());
    }

    public void setScreenWidth(int width) {
        config.setScreenWidth(width);
    }

    public void setScreenHeight(int height) {
        config.setScreenHeight(height);
    }

    // ---------------- screens ----------------

    /** True until the welcome screen has been shown. */
    public boolean isShowWelcome() {
        return prefs.getBoolean(KEY_SHOW_WELCOME, true);
    }

    public void setShowWelcome(boolean show) {
        putBoolean(KEY_SHOW_WELCOME, show);
    }

    /** Whether the app was last opened by hand (not from a push). */
    public void setManualOpen(boolean manualOpen) {
        putBoolean(KEY_MANUAL_OPEN, manualOpen);
    }

    /** The goals chosen on the product list, as comma separated ids. */
    public String getTargetIds() {
        return getString(KEY_TARGET_IDS);
    }

    public void setSelectTargets(String targetIds) {
        putString(KEY_TARGET_IDS, targetIds);
    }

    public String getSummaryTitle() {
        return getString(KEY_SUMMARY_TITLE);
    }

    public String getSummaryText() {
        return getString(KEY_SUMMARY_TEXT);
    }

    /** The user's last places in the energy age ranking (this week, today). */
    public void saveWeekOrder(String week) {
        putString("vage_week_order", week);
    }

    public void saveDayOrder(String day) {
        putString("vage_day_order", day);
    }

    /** The follow-method reminder flags, as JSON. */
    public String getFollowMethodRemind() {
        return getString(KEY_FOLLOW_METHOD_REMIND);
    }

    public void setFollowMethodRemind(String json) {
        putString(KEY_FOLLOW_METHOD_REMIND, json);
    }

    /** True until the prompt with this key has been dismissed. */
    public boolean shouldShowPrompt(String key) {
        return !prefs.getBoolean(KEY_PROMPT_DISMISSED + key, false);
    }

    public void markPromptDismissed(String key) {
        putBoolean(KEY_PROMPT_DISMISSED + key, true);
    }

    public void setRedPointRead(String key) {
        putBoolean(KEY_RED_POINT_READ + key, true);
    }

    public void setLuckyBagSyncStartTime(long startTime) {
        prefs.edit().putLong(KEY_LUCKY_BAG_SYNC_START, startTime).apply();
    }

    public void setLuckyBagSyncing(boolean syncing) {
        putBoolean(KEY_LUCKY_BAG_SYNCING, syncing);
    }

    // Flags of the old plan, test and shop screens, each kept under its own name.

    public boolean isPauseNoteShown() {
        return getFlag("pause_note_shown");
    }

    public void setPauseNoteShown(boolean value) {
        setFlag("pause_note_shown", value);
    }

    public boolean isNoteShown() {
        return getFlag("note_shown");
    }

    public void setNoteShown(boolean value) {
        setFlag("note_shown", value);
    }

    /** Whether the tip after the first like of a small trouble is still to be shown. */
    public boolean isShowZanTip() {
        return !getFlag("zan_tip_shown");
    }

    public void setShowZanTip(boolean value) {
        setFlag("zan_tip_shown", !value);
    }

    public boolean isFavoriteTipShown() {
        return getFlag("favorite_tip_shown");
    }

    public void setFavoriteTipShown(boolean value) {
        setFlag("favorite_tip_shown", value);
    }

    public boolean isFirstTestRecorded() {
        return getFlag("first_test_recorded");
    }

    public void setFirstTestRecorded(boolean value) {
        setFlag("first_test_recorded", value);
    }

    public boolean isInsistInitialized() {
        return getFlag("insist_initialized");
    }

    public void setInsistInitialized(boolean value) {
        setFlag("insist_initialized", value);
    }

    public boolean isHourlyReminderSet() {
        return getFlag("hourly_reminder_set");
    }

    public void setHourlyReminderSet(boolean value) {
        setFlag("hourly_reminder_set", value);
    }

    public void setKnowledgeVisited(boolean value) {
        setFlag("knowledge_visited", value);
    }

    public void setKnowledgeOpened(boolean value) {
        setFlag("knowledge_opened", value);
    }

    public void setPlanFinished(boolean value) {
        setFlag("plan_finished", value);
    }

    public void setPlanGuideShown(boolean value) {
        setFlag("plan_guide_shown", value);
    }

    public boolean isPlanRefreshed() {
        return getFlag("plan_refreshed");
    }

    public void setPlanRefreshed(boolean value) {
        setFlag("plan_refreshed", value);
    }

    public void setPlanShown(boolean value) {
        setFlag("plan_shown", value);
    }

    public boolean isPreparationHidden() {
        return getFlag("preparation_hidden");
    }

    public void setPreparationHidden(boolean value) {
        setFlag("preparation_hidden", value);
    }

    public void setHasSymptomPlan(boolean value) {
        setFlag("has_symptom_plan", value);
    }

    public void setEnteredSmallSymptom(boolean value) {
        setFlag("entered_small_symptom", value);
    }

    public void setInsistLimitReached(boolean value) {
        setFlag("insist_limit_reached", value);
    }

    public void setJoinDiscuss(boolean value) {
        setFlag("join_discuss", value);
    }

    public void setFromFirstPage(boolean value) {
        setFlag("from_first_page", value);
    }

    /** The last reply of the themed collections list, shown until a fresh one arrives. */
    public String getCookroomJson() {
        return getString("cookroom_json");
    }

    public void saveCookroomJson(String json) {
        putString("cookroom_json", json);
    }

    public void setOrderChanged(boolean value) {
        setFlag("order_changed", value);
    }

    public void setTizhiUpdated(boolean value) {
        setFlag("tizhi_updated", value);
    }

    public void setUserDataChanged(boolean value) {
        setFlag("user_data_changed", value);
    }

    /** The id the next family member made on this device gets (1 at first). */
    public int getNextRid() {
        return prefs.getInt("next_rid", 1);
    }

    public void setNextRid(int rid) {
        prefs.edit().putInt("next_rid", rid).apply();
    }

    // ---------------- storage ----------------

    private boolean getFlag(String name) {
        return prefs.getBoolean(name, false);
    }

    private void setFlag(String name, boolean value) {
        putBoolean(name, value);
    }

    private String getString(String key) {
        return prefs.getString(key, "");
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
