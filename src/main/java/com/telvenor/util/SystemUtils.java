package com.telvenor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.telvenor.data.SharedPreferencesUtil;
import com.telvenor.storage.ConfigStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device and app facts the requests send (device id as "imei", model, OS version, app version),
 * and the click and day checks of the screens.
 */
public class SystemUtils {

    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * The device's ANDROID_ID; where the system has none, an id made once for this install and
     * kept in the settings.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = new SharedPreferencesUtil(context.getApplicationContext()).getDeviceId();
        }
        return id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The app's versionName, or "" when the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when the previous click was less than half a second ago.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * True on the first call of each calendar day (the day seen last is kept in the settings).
     */
    public static boolean isNewDay(Context context) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        ConfigStore store = new ConfigStore(context.getApplicationContext());
        if (today.equals(store.getDateHour())) {
            return false;
        }
        store.setDateHour(today);
        return true;
    }
}
