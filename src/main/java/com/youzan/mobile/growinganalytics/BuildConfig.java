package com.youzan.mobile.growinganalytics;

public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.youzan.mobile.growinganalytics";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "";
  public final static int VERSION_CODE = 74;
  public final static String VERSION_NAME = "0.8.2";
}
