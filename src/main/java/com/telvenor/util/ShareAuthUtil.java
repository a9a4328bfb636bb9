package com.telvenor.util;

import android.app.Activity;
import android.widget.CheckBox;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The share accounts (Sina, QZone, Tencent...) authorized through the share SDK.
 */
public class ShareAuthUtil {

    public static boolean isAuthorized(Activity activity, SHARE_MEDIA platform) {
        return UMShareAPI.get(activity).isAuthorize(activity, platform);
    }

    /**
     * Checks each box whose platform is authorized and unchecks the others.
     */
    public static void syncCheckBoxes(Activity activity, CheckBox sina, CheckBox qzone, CheckBox tencent) {
        sina.setChecked(isAuthorized(activity, SHARE_MEDIA.SINA));
        qzone.setChecked(isAuthorized(activity, SHARE_MEDIA.QZONE));
        tencent.setChecked(isAuthorized(activity, SHARE_MEDIA.TENCENT));
    }

    /**
     * Asks the platform for the account again, which renews its authorization.
     */
    public static void refreshAuth(Activity activity, SHARE_MEDIA platform) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, null);
    }

    public static void deleteAuth(Activity activity, SHARE_MEDIA platform) {
        UMShareAPI.get(activity).deleteOauth(activity, platform, null);
    }
}
