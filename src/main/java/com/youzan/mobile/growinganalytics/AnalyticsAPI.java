package com.youzan.mobile.growinganalytics;

/** The analytics entry point that consumers attach to; isDebug turns on GrowingLogger's posted logs. */
public class AnalyticsAPI {
    public static boolean isDebug;
}
