package com.telvenor.widget.wheel;

/**
 * The date wheel values of WheelArrays under the names the birthday pickers use.
 */
public class WheelDataHelper extends WheelArrays {

    public static final int[] DAYS_28 = FEBRUARY_DAYS;
    public static final int[] DAYS_29 = LEAP_FEBRUARY_DAYS;
    public static final int[] DAYS_30 = SHORT_MONTH_DAYS;
    public static final int[] DAYS_31 = LONG_MONTH_DAYS;

    public static int[] createRange(int start, int end) {
        return range(start, end);
    }

    public static int[] createMonths() {
        return getMonths();
    }

    public static String[] toStrings(int[] values) {
        return toStringArray(values);
    }
}
