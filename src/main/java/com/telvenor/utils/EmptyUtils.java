package com.telvenor.utils;

import java.util.Collection;

/**
 * Emptiness of the lists the home adapters read.
 */
public class EmptyUtils {
    /**
     * Null and size 0 both count as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
