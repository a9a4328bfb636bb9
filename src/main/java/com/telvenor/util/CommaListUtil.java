package com.telvenor.util;

import android.text.TextUtils;

import java.util.Set;
import java.util.TreeSet;

/**
 * Compares comma separated id lists ("1,5,3") as sets: order, blanks and repeats don't count.
 */
public class CommaListUtil {

    public static boolean isCommaListEqual(String a, String b) {
        return toSet(a).equals(toSet(b));
    }

    private static Set<String> toSet(String list) {
        Set<String> set = new TreeSet<>();
        if (!TextUtils.isEmpty(list)) {
            for (String item : list.split(",")) {
                if (!TextUtils.isEmpty(item.trim())) {
                    set.add(item.trim());
                }
            }
        }
        return set;
    }
}
