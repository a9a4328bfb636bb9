/*
 * Gives each NetworkType constant a small case number, so code can switch over network types using
 * plain ints. The table is filled once in the static block below; any constant that is not
 * assigned there keeps 0.
 */
package com.youzan.mobile.growinganalytics;

/**
 * Maps {@link NetworkType} ordinals to switch case indexes.
 */
@kotlin.Metadata(bv = {1, 0, 3}, d1 = {}, d2 = {}, k = 3, mv = {1, 1, 15})
public final class NetworkTypeSwitchMap {
    // The array is sized by the enum's constant count, so every ordinal is a valid index.
    public static final int[] $SwitchMap$com$youzan$mobile$growinganalytics$NetworkType = new int[NetworkType.values().length];

    static {
        // The numbers go 1 to 7 in the order listed, so WIFI, as the first entry, gets 1.
        $SwitchMap$com$youzan$mobile$growinganalytics$NetworkType[NetworkType.WIFI.ordinal()] = 1;
        $SwitchMap$com$youzan$mobile$growinganalytics$NetworkType[NetworkType.MOBILE_2G.ordinal()] = 2;
        $SwitchMap$com$youzan$mobile$growinganalytics$NetworkType[NetworkType.MOBILE_3G.ordinal()] = 3;
        $SwitchMap$com$youzan$mobile$growinganalytics$NetworkType[NetworkType.MOBILE_4G.ordinal()] = 4;
        $SwitchMap$com$youzan$mobile$growinganalytics$NetworkType[NetworkType.MOBILE.ordinal()] = 5;
        $SwitchMap$com$youzan$mobile$growinganalytics$NetworkType[NetworkType.UNKNOWN.ordinal()] = 6;
        $SwitchMap$com$youzan$mobile$growinganalytics$NetworkType[NetworkType.NO_PERMISSION.ordinal()] = 7;
    }
}
