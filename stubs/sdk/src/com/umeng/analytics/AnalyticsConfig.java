/*
 * Stand-in for Umeng analytics (com.umeng.analytics; plain stand-in): the install channel, read
 * from the manifest's UMENG_CHANNEL meta-data as the SDK does; null when there is none.
 * Replaces the obfuscated com.umeng.analytics.a_2 (e -> getChannel).
 */
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AnalyticsConfig {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey("UMENG_CHANNEL")) {
                String channel = info.metaData.getString("UMENG_CHANNEL");
                // A channel written as a number is stored as an int.
                return channel != null ? channel : String.valueOf(info.metaData.getInt("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package info: no channel
        }
        return null;
    }
}
