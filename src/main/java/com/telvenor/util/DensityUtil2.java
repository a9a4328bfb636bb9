package com.telvenor.util;

/**
 * The same dp/sp/px conversions as DensityUtil, under the name some screens use.
 */
public class DensityUtil2 extends DensityUtil {
}
