package com.telvenor.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks the account texts of the login and password screens: mainland mobile numbers (11
 * digits starting with 1), e-mail addresses and SMS codes (4 to 6 digits).
 */
public class PhoneNumberValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern AUTH_CODE = Pattern.compile("^\\d{4,6}$");

    public static boolean isMobile(String s) {
        return !TextUtils.isEmpty(s) && MOBILE.matcher(s.trim()).matches();
    }

    public static boolean isPhoneNumber(String s) {
        return isMobile(s);
    }

    public static boolean isValid(String s) {
        return isMobile(s);
    }

    public static boolean isEmail(String s) {
        return !TextUtils.isEmpty(s) && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isAuthCode(String s) {
        return !TextUtils.isEmpty(s) && AUTH_CODE.matcher(s.trim()).matches();
    }
}
