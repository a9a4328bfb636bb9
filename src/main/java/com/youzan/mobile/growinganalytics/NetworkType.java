package com.youzan.mobile.growinganalytics;

/** Connection kinds that NetworkTypeSwitchMap maps. */
public enum NetworkType {
    WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE, UNKNOWN, NO_PERMISSION
}
