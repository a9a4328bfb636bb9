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
  /** System property that overrides SERVER at run time, e.g. -Dtelvenor.server=http://127.0.0.1:8080 */
  public static final String SERVER_PROPERTY = "telvenor.server";
  /** The one backend (scheme://host[:port]) every URL of the app goes to; empty keeps the hosts in the code. */
  public static final String SERVER = "";

  /** The configured backend without a trailing slash, or null when none is set. */
  public static String server() {
    String server = System.getProperty(SERVER_PROPERTY, SERVER);
    if (server == null || server.trim().isEmpty()) {
      return null;
    }
    server = server.trim();
    return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
  }

  /**
   * Maps the scheme and host of url to the configured backend, keeping path and query, e.g.
   * http://m.app.example/ia/shop/ -> http://127.0.0.1:8080/ia/shop/. Without a backend set the
   * url is returned unchanged.
   */
  public static String url(String url) {
    String server = server();
    int start = url == null ? -1 : url.indexOf("://");
    if (server == null || start < 0) {
      return url;
    }
    int end = start + 3;
    while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
      end++;
    }
    String rest = url.substring(end);
    return server + (rest.startsWith("/") ? rest : "/" + rest);
  }
}
