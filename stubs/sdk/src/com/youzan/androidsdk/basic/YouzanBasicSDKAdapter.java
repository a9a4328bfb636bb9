/*
 * Stand-in for the new Youzan SDK (com.youzan.androidsdk, not served by any registry; plain, no
 * shop service): the adapter of the basic (WebView-only) SDK variant.
 */
package com.youzan.androidsdk.basic;

public class YouzanBasicSDKAdapter {
}
