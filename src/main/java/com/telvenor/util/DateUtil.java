package com.telvenor.util;

import android.content.Context;
import android.text.TextUtils;

import com.telvenor.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times of the old screens. Times from the server come as numbers (seconds, or
 * milliseconds when longer than ten digits) or as date texts ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd
 * HH:mm", "yyyy-MM-dd", "yyyyMMdd"). Recent times are shown relative to now ("刚刚", "5分钟前",
 * "3小时前", "昨天"), older ones as dates.
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMdd"};
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    // ---------------- parsing ----------------

    /**
     * Milliseconds of a time text (see the class comment); 0 when it can't be read.
     */
    public static long toMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String s = time.trim();
        if (s.matches("\\d+") && s.length() != 8) {
            long value = Long.parseLong(s);
            return s.length() > 10 ? value : value * 1000L;
        }
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(s).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }

    public static long parseMillis(String time) {
        return toMillis(time);
    }

    public static long parseTime(String time) {
        return toMillis(time);
    }

    public static long parseToMillis(String time) {
        return toMillis(time);
    }

    // ---------------- formatting ----------------

    public static String format(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * A time in seconds relative to now: "刚刚", "5分钟前", "3小时前", "昨天 09:30", then
     * "07-14 09:30" within the year, else "2016-07-14".
     */
    public static String formatSeconds(long seconds) {
        return relative(seconds * 1000L);
    }

    public static String formatTime(long seconds) {
        return formatSeconds(seconds);
    }

    public static String formatTime(String time) {
        return relative(toMillis(time));
    }

    public static String formatTimestamp(String time) {
        return relative(toMillis(time));
    }

    /**
     * The month of a time, e.g. "2017年07月".
     */
    public static String formatDate(String time) {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date(toMillis(time)));
    }

    /**
     * The day of a time, e.g. "07月14日".
     */
    public static String formatDay(String time) {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(toMillis(time)));
    }

    private static String relative(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        Calendar today = startOfDay(now);
        if (millis >= today.getTimeInMillis()) {
            return diff / HOUR + "小时前";
        }
        Date date = new Date(millis);
        if (millis >= today.getTimeInMillis() - DAY) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    // ---------------- now ----------------

    public static Calendar now() {
        return Calendar.getInstance();
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Now, in seconds.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Today as the home page shows it: "7月14日 星期五".
     */
    public static String getDateText(Context context) {
        Calendar c = Calendar.getInstance();
        return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 "
                + WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Today and the four days before it, newest first, in Constant.dateFormat12.
     */
    public static String[] getRecentDays() {
        String[] days = new String[5];
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < days.length; i++) {
            days[i] = Constant.dateFormat12.format(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return days;
    }

    // ---------------- spans ----------------

    /**
     * Whole calendar days from start to end (0 on the same day).
     */
    public static long daysBetween(Date start, Date end) {
        long from = startOfDay(start.getTime()).getTimeInMillis();
        long to = startOfDay(end.getTime()).getTimeInMillis();
        return Math.round((to - from) / (double) DAY);
    }

    /**
     * Whole calendar days from a time in seconds until today.
     */
    public static long daysSince(int seconds) {
        return daysBetween(new Date(seconds * 1000L), new Date());
    }

    private static Calendar startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
