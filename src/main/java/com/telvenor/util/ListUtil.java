/*
 * Treats both a null list and a zero-size list as empty.
 */
package com.telvenor.util;

import java.util.List;

public class ListUtil {
  public static boolean isEmpty(List list) {
    return list == null || list.size() <= 0;
  }
}
