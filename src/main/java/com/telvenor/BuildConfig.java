package com.telvenor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telvenor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 71;
  public static final String VERSION_NAME = "7.1.4";
  public static final String H5_API_URL = "http://m.app.example/html/H5/api/";
  public static final String API_URL = "http://api.app.example/v61/";
  public static final String HTTPS_API_URL = "https://api.app.example/v61/";
  public static final boolean IS_TEST_SERVER = false;
  public static final boolean IS_STAGING = false;
  public static final String YMTEST_URL = "http://www.app.example/ymtest/?app=true";
}
