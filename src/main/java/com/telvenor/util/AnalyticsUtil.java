package com.telvenor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.LruCache;
import android.text.TextUtils;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.config.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The old screens' statistics helper: page and event counts go to Umeng analytics (MobclickAgent;
 * the stand-in records nothing). It also holds small helpers the old screens call through it:
 * joining lists, times as texts, the device id as account, click throttling, asset reading, and
 * (per instance) the memory cache of pictures of AsyncImageView.
 */
public class AnalyticsUtil {

    private static final String TAG = LogUtil.tagOf(AnalyticsUtil.class);
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    // ======================= setup =======================

    /**
     * Pages are counted by the screens themselves (onPageStart/onPageEnd), not per activity.
     */
    public static void initAnalytics(Context context) {
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * Per-activity setup of the old screens. Umeng needs none beyond onResume/onPause, which the
     * base activities report.
     */
    public static void init(Context context) {
    }

    public static void initActivity(Context context) {
        init(context);
    }

    public static void initStatistics(Context context) {
        init(context);
    }

    public static void onActivityCreate(Context context) {
        init(context);
    }

    public static void onActivityCreated(Context context) {
        init(context);
    }

    public static void onCreate(Context context) {
        init(context);
    }

    public static void setupPageTracking(Context context) {
        init(context);
    }

    /**
     * Saves what is counted before the app ends.
     */
    public static void flushData(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    // ======================= sessions and pages =======================

    public static void onActivityResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onActivityPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onPageStart(Context context, String page) {
        onPageStart(page);
    }

    public static void onPageEnd(Context context, String page) {
        onPageEnd(page);
    }

    public static void pageStart(Context context, String page) {
        onPageStart(page);
    }

    public static void pageEnd(Context context, String page) {
        onPageEnd(page);
    }

    /** The page starts and the session resumes. */
    public static void onResume(Context context, String page) {
        onPageStart(page);
        MobclickAgent.onResume(context);
    }

    /** The page ends and the session pauses. */
    public static void onPause(Context context, String page) {
        onPageEnd(page);
        MobclickAgent.onPause(context);
    }

    public static void onPageResume(Context context, String page) {
        onResume(context, page);
    }

    public static void onPagePause(Context context, String page) {
        onPause(context, page);
    }

    /** One view of a page, counted as an event named by the page. */
    public static void trackPage(Context context, String page) {
        onEvent(context, page);
    }

    // ======================= events =======================

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        MobclickAgent.onEvent(context, eventId, attributes);
    }

    /**
     * An event with attributes; with withUser the signed-in user's id is added as "uid".
     */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes, boolean withUser) {
        Map<String, String> map = attributes == null ? new HashMap<String, String>()
                : new HashMap<String, String>(attributes);
        if (withUser) {
            TelvenorApplication app = TelvenorApplication.getInstance();
            if (app != null && app.getCurrentUser() != null) {
                map.put("uid", String.valueOf(app.getCurrentUser().getUid()));
            }
        }
        onEvent(context, eventId, map);
    }

    public static void onSimpleEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void onClick(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackClick(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logArticleClick(Context context, String articleId) {
        onEvent(context, "CLICK_ARTICLE", articleId);
    }

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId, Map<String, String> attributes) {
        onEvent(context, eventId, attributes);
    }

    public static void logEvent(Context context, String eventId, Map<String, String> attributes, boolean withUser) {
        onEvent(context, eventId, attributes, withUser);
    }

    public static void logEventWithParams(Context context, String eventId, Map<String, String> attributes) {
        onEvent(context, eventId, attributes);
    }

    public static void logEventWithValue(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void onEventWithLabel(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void onEventWithMap(Context context, String eventId, Map<String, String> attributes) {
        onEvent(context, eventId, attributes);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes) {
        onEvent(context, eventId, attributes);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, String> attributes) {
        onEvent(context, eventId, attributes);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, String> attributes, boolean withUser) {
        onEvent(context, eventId, attributes, withUser);
    }

    public static void recordEvent(Context context, String eventId, Map<String, String> attributes) {
        if (attributes == null) {
            onEvent(context, eventId);
        } else {
            onEvent(context, eventId, attributes);
        }
    }

    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void trackEvent(Context context, String eventId, Map<String, String> attributes) {
        onEvent(context, eventId, attributes);
    }

    /** An order was placed, paid or closed. */
    public static void trackOrder(Context context) {
        onEvent(context, "ORDER_CHANGED");
    }

    public static void onOrderUpdated(Context context) {
        onEvent(context, "ORDER_UPDATED");
    }

    public static void onPaymentSuccess(Context context) {
        onEvent(context, "PAYMENT_SUCCESS");
    }

    // ======================= device =======================

    public static boolean isXiaoMiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getDeviceId(Context context) {
        return SystemUtils.getDeviceId(context);
    }

    /**
     * The account name of a user signed in by this device alone: the device id.
     */
    public static String getDeviceAccount(Context context) {
        return getDeviceId(context);
    }

    /**
     * The push tag of this install: the app version.
     */
    public static String getTagName(Context context) {
        return SystemUtils.getVersionName(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when the previous click was less than half a second ago. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    // ======================= texts =======================

    /** The items joined by separator ("" for none). */
    public static String join(Collection<?> items, String separator) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(item);
            }
        }
        return builder.toString();
    }

    public static String join(Object[] items, String separator) {
        return join(items == null ? null : java.util.Arrays.asList(items), separator);
    }

    /** The items as a string array (null for null). */
    public static String[] toStringArray(Collection<?> items) {
        if (items == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (Object item : items) {
            list.add(String.valueOf(item));
        }
        return list.toArray(new String[list.size()]);
    }

    /** A test result (a list or an array of answers) as a string array. */
    public static String[] formatResult(Object result) {
        if (result == null) {
            return null;
        }
        if (result instanceof Collection) {
            return toStringArray((Collection<?>) result);
        }
        if (result instanceof Object[]) {
            return toStringArray(java.util.Arrays.asList((Object[]) result));
        }
        return new String[]{String.valueOf(result)};
    }

    public static String toJson(Object object) {
        return JsonUtils.toJson(object);
    }

    public static String toJsonString(List<String> list) {
        return JsonUtils.toJson(list);
    }

    /**
     * Scores of the simple constitution test, keyed by constitution code or name, as an array in
     * code order (A to I); a missing score is 0.
     */
    public static int[] toSimpleTizhiScores(Map<String, Integer> scores) {
        int[] values = new int[AppConfig.constitutionTypes.size()];
        int i = 0;
        for (Map.Entry<String, String> type : AppConfig.constitutionTypes.entrySet()) {
            Object score = scores.get(type.getKey());
            if (score == null) {
                score = scores.get(type.getValue());
            }
            if (score instanceof Number) {
                values[i] = ((Number) score).intValue();
            } else if (score != null) {
                try {
                    values[i] = Integer.parseInt(score.toString());
                } catch (NumberFormatException e) {
                    values[i] = 0;
                }
            }
            i++;
        }
        return values;
    }

    /**
     * A time relative to now: "刚刚", "5分钟前", "3小时前"; older times as "MM-dd HH:mm", or with
     * withDays as "2天前" up to a month and "yyyy-MM-dd" beyond.
     */
    public static String formatDate(Date date, boolean withDays) {
        long diff = System.currentTimeMillis() - date.getTime();
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        }
        if (diff < hour) {
            return diff / minute + "分钟前";
        }
        if (diff < day) {
            return diff / hour + "小时前";
        }
        if (!withDays) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        if (diff < 30 * day) {
            return diff / day + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** A time in seconds relative to now (see DateUtil.formatSeconds). */
    public static String formatTime(long seconds) {
        return DateUtil.formatSeconds(seconds);
    }

    /** The text of an asset file (UTF-8), or null when it can't be read. */
    public static String readAsset(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.error(TAG, "asset not read: " + name, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // nothing more to do
                }
            }
        }
    }

    // ======================= picture cache =======================

    private static AnalyticsUtil instance;

    /** Loaded pictures by url, up to an eighth of the memory the app may use. */
    private final LruCache<String, Drawable> drawables;

    private AnalyticsUtil() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        drawables = new LruCache<String, Drawable>(maxKb) {
            @Override
            protected int sizeOf(String key, Drawable value) {
                if (value instanceof android.graphics.drawable.BitmapDrawable
                        && ((android.graphics.drawable.BitmapDrawable) value).getBitmap() != null) {
                    return Math.max(1, ((android.graphics.drawable.BitmapDrawable) value).getBitmap().getByteCount() / 1024);
                }
                return 1;
            }
        };
    }

    /**
     * The app's memory cache of pictures loaded by url.
     */
    public static synchronized AnalyticsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsUtil();
        }
        return instance;
    }

    public Drawable getCachedDrawable(String url) {
        return TextUtils.isEmpty(url) ? null : drawables.get(url);
    }

    public void putCachedDrawable(String url, Drawable drawable) {
        if (!TextUtils.isEmpty(url) && drawable != null) {
            drawables.put(url, drawable);
        }
    }

    public void removeCachedDrawable(String url) {
        if (!TextUtils.isEmpty(url)) {
            drawables.remove(url);
        }
    }
}
