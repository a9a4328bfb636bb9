package com.telvenor.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a pattern in a text: the old store pages take a started URL that matches the goods'
 * "regular" expression as a finished purchase.
 */
public class RegexUtils {

    /**
     * The first match of regex in text (its first group when the pattern has one), or null when
     * there is none or either is empty.
     */
    public static String findMatch(String text, String regex) {
        if (text == null || regex == null || regex.isEmpty()) {
            return null;
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        if (!matcher.find()) {
            return null;
        }
        return matcher.groupCount() > 0 ? matcher.group(1) : matcher.group();
    }
}
