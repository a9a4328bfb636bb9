/*
 * Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk.openapi, not served by any registry;
 * plain): the handle it makes reports WeChat as not installed and refuses registration.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean registerApp(String appId) {
                return false;
            }
        };
    }
}
