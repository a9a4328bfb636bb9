package com.telvenor.util;

import android.text.TextUtils;

/**
 * String constants the old screens use in place of an empty server reply, and small checks.
 */
public class StringUtil {

    public static final String EMPTY = "";
    public static final String DEFAULT_VALUE = "";
    public static final String DEFAULT_TEXT = "";
    /** An empty JSON object: parses to an object without content. */
    public static final String EMPTY_JSON = "{}";
    public static final String EMPTY_RESULT = EMPTY_JSON;
    public static final String DEFAULT_RESULT = EMPTY_JSON;
    public static final String DEFAULT_RESPONSE = EMPTY_JSON;

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * The birthday as the server keeps it: "yyyy-MM-dd" from the label becomes "yyyyMMdd"; other
     * texts come back unchanged, null as "".
     */
    public static String formatBirthday(String birthday) {
        if (birthday == null) {
            return EMPTY;
        }
        String s = birthday.trim();
        if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            String[] parts = s.split("-");
            return parts[0] + (parts[1].length() == 1 ? "0" : "") + parts[1]
                    + (parts[2].length() == 1 ? "0" : "") + parts[2];
        }
        return s;
    }
}
