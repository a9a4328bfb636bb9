/*
 * Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk.openapi, not served by any registry):
 * the app's handle on the WeChat client.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean registerApp(String appId);
}
