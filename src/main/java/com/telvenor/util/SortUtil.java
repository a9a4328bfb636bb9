package com.telvenor.util;

import com.telvenor.model.cookroom.CookroomItem;

import java.util.Comparator;

/**
 * Orders of the cookroom lists.
 */
public class SortUtil {

    /**
     * Cookroom groups by their sort key (the category id), smallest first.
     */
    public static class ItemComparator implements Comparator<CookroomItem> {
        @Override
        public int compare(CookroomItem a, CookroomItem b) {
            return a.sort < b.sort ? -1 : (a.sort == b.sort ? 0 : 1);
        }
    }
}
