package com.telvenor.widget.wheel;

/**
 * Values for the date wheels: ranges of years, the months and the days of each kind of month.
 */
public class WheelArrays {

    public static final int[] FEBRUARY_DAYS = range(1, 28);
    public static final int[] LEAP_FEBRUARY_DAYS = range(1, 29);
    public static final int[] SHORT_MONTH_DAYS = range(1, 30);
    public static final int[] LONG_MONTH_DAYS = range(1, 31);

    /**
     * start to end, both included.
     */
    public static int[] range(int start, int end) {
        if (end < start) {
            return new int[0];
        }
        int[] values = new int[end - start + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = start + i;
        }
        return values;
    }

    public static int[] getMonths() {
        return range(1, 12);
    }

    public static String[] toStringArray(int[] values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = String.valueOf(values[i]);
        }
        return strings;
    }
}
