package com.telvenor.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Finds a pattern in a text.
 */
public class RegexUtil {

    /**
     * The first match of regex in text: its first group when the pattern has one, else the whole
     * match. Null when nothing matches or the pattern is invalid.
     */
    public static String find(String text, String regex) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(regex)) {
            return null;
        }
        try {
            Matcher matcher = Pattern.compile(regex).matcher(text);
            if (matcher.find()) {
                return matcher.groupCount() >= 1 ? matcher.group(1) : matcher.group();
            }
        } catch (PatternSyntaxException e) {
            LogUtil.error(LogUtil.tagOf(RegexUtil.class), e.getMessage());
        }
        return null;
    }
}
