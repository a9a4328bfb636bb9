package com.telvenor.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The Chinese calendar of a day: its lunar date (toString, e.g. "三月初五", "闰四月十二"), from the
 * table of lunar months of 1900 to 2100, and the solar term (jieqi) in effect on it, from the sun's
 * apparent longitude at the end of that day in China (UTC+8): terms are numbered from 0, 小寒
 * (285°), to 23, 冬至 (270°), 15° apart.
 */
public class LunarCalendar2 {

    private static final String[] TERM_NAMES = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬",
            "小雪", "大雪", "冬至"};
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十",
            "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * One entry per lunar year from 1900: bits 4-15 tell which months (1 to 12, from bit 15) have
     * 30 days rather than 29, bits 0-3 the leap month (0 for none) and bit 16 whether that leap
     * month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5d0, 0x14573, 0x052d0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b5a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};
    private static final int FIRST_YEAR = 1900;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private int year;
    private int month;
    private int day;
    private boolean leapMonth;

    /**
     * The lunar date of the calendar's day; days outside 1900-01-31 to the end of 2100's lunar
     * year give none (toString is then "").
     */
    public LunarCalendar2(Calendar calendar) {
        // Lunar new year of 1900 fell on 31 January 1900.
        long offset = daysSinceEpoch(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)) - daysSinceEpoch(1900, Calendar.JANUARY, 31);
        if (offset < 0) {
            return;
        }
        int lunarYear = FIRST_YEAR;
        while (lunarYear < FIRST_YEAR + LUNAR_INFO.length && offset >= yearDays(lunarYear)) {
            offset -= yearDays(lunarYear);
            lunarYear++;
        }
        if (lunarYear >= FIRST_YEAR + LUNAR_INFO.length) {
            return;
        }
        int leap = leapMonth(lunarYear);
        for (int m = 1; m <= 12; m++) {
            int days = monthDays(lunarYear, m);
            if (offset < days) {
                set(lunarYear, m, (int) offset + 1, false);
                return;
            }
            offset -= days;
            if (m == leap) {
                days = leapDays(lunarYear);
                if (offset < days) {
                    set(lunarYear, m, (int) offset + 1, true);
                    return;
                }
                offset -= days;
            }
        }
    }

    private void set(int year, int month, int day, boolean leapMonth) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.leapMonth = leapMonth;
    }

    /**
     * The lunar month and day, e.g. "三月初五"; "" outside the table.
     */
    @Override
    public String toString() {
        if (year == 0) {
            return "";
        }
        return (leapMonth ? "闰" : "") + MONTH_NAMES[month - 1] + "月" + dayName(day);
    }

    private static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DIGITS[day % 10 - 1];
    }

    // ---------------- solar terms ----------------

    /**
     * The number of the solar term in effect on the day of the date (see the class comment).
     */
    public String getSolarTermIndex(Date date) {
        return String.valueOf(termIndex(date));
    }

    public String getTermIndex(Date date) {
        return getSolarTermIndex(date);
    }

    public static String getSolarTermName(int index) {
        return index >= 0 && index < TERM_NAMES.length ? TERM_NAMES[index] : "";
    }

    public static String getTermName(int index) {
        return getSolarTermName(index);
    }

    /**
     * The name of the solar term in effect on the day, e.g. "立夏".
     */
    public static String format(Calendar calendar) {
        return format(calendar.getTime());
    }

    public static String format(Date date) {
        return TERM_NAMES[termIndex(date)];
    }

    private static int termIndex(Date date) {
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        // The end of that day in China (24:00 UTC+8) is 16:00 UTC of the same date.
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH), 16, 0, 0);
        double longitude = sunLongitude(utc.getTimeInMillis());
        return (int) Math.floor(normalize(longitude - 285) / 15) % TERM_NAMES.length;
    }

    /**
     * The sun's apparent ecliptic longitude in degrees at the time (low-accuracy solar theory,
     * good to about 0.01°).
     */
    private static double sunLongitude(long millis) {
        double julianDay = millis / (double) DAY_MILLIS + 2440587.5;
        double t = (julianDay - 2451545.0) / 36525;
        double meanLongitude = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double meanAnomaly = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(meanAnomaly)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * meanAnomaly)
                + 0.000289 * Math.sin(3 * meanAnomaly);
        double node = Math.toRadians(125.04 - 1934.136 * t);
        return normalize(meanLongitude + center - 0.00569 - 0.00478 * Math.sin(node));
    }

    private static double normalize(double degrees) {
        double d = degrees % 360;
        return d < 0 ? d + 360 : d;
    }

    // ---------------- the lunar table ----------------

    private static long daysSinceEpoch(int year, int month, int day) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month, day);
        return utc.getTimeInMillis() / DAY_MILLIS;
    }

    private static int yearDays(int year) {
        int days = 348;
        int info = LUNAR_INFO[year - FIRST_YEAR];
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((info & bit) != 0) {
                days++;
            }
        }
        return days + leapDays(year);
    }

    private static int leapMonth(int year) {
        return LUNAR_INFO[year - FIRST_YEAR] & 0xf;
    }

    private static int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - FIRST_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int year, int month) {
        return (LUNAR_INFO[year - FIRST_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }
}
