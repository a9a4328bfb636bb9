package com.telvenor.util;

/**
 * The same dp/px conversions as DensityUtil, under the name some screens use.
 */
public class DensityUtils extends DensityUtil {
}
