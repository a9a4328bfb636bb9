/*
 * Stand-in for the old Youzan SDK (com.youzan.sdk, not served by any registry; plain): the base
 * WebChromeClient of Youzan pages, doing what WebChromeClient does.
 * Replaces the obfuscated name com.youzan.sdk.web.plugin.a.
 */
package com.youzan.sdk.web.plugin;

import android.webkit.WebChromeClient;

public class YouzanChromeClient extends WebChromeClient {
}
