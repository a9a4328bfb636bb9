package com.telvenor.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.telvenor.activity.WebViewUltimateActivity;
import com.telvenor.entity.push.PushBean;
import com.telvenor.model.advert.Advert;

import java.util.HashMap;
import java.util.Map;

/**
 * Push handling of the old start screen (Splash): registering with the push service of the
 * device's maker, and opening what a tapped push or the start advert is about. Pushes carry
 * "type" (the PushBean types), "contentId" and optionally "link" (a web page).
 */
public class PushUtil {

    private static final String TAG = LogUtil.tagOf(PushUtil.class);

    public static void registerXiaoMiPush(Context context) {
        PushHelper.initPush(com.telvenor.application.TelvenorApplication.getInstance());
    }

    /**
     * Huawei push is not part of this build: there is no push service to register with, so no
     * token arrives.
     */
    public static void registerHuaWeiPush(Context context) {
        LogUtil.info(TAG, "no Huawei push service");
    }

    /**
     * True for pushes that only open the app (its main screen), false for those with a screen of
     * their own.
     */
    public static boolean needsMainPage(String type) {
        if (TextUtils.isEmpty(type)) {
            return true;
        }
        switch (type) {
            case PushBean.TYPE_ARTICLE:
            case PushBean.TYPE_ARTICLE_NEW:
            case PushBean.TYPE_DAILY_EAT:
            case PushBean.TYPE_FEEDBACK:
            case PushBean.TYPE_GOODS:
            case PushBean.TYPE_NOTIFICATION:
            case PushBean.TYPE_ORDER_LIST:
            case PushBean.TYPE_SERVICE:
            case PushBean.TYPE_SOLAR:
                return false;
            default:
                return true;
        }
    }

    /**
     * Opens the push's web page ("link") or the screen of its type and content id.
     */
    public static void openPushContent(Context context, Bundle extras) {
        if (extras == null) {
            return;
        }
        String link = extras.getString("link");
        if (!TextUtils.isEmpty(link)) {
            WebViewUltimateActivity.openPage(context, "", link);
            return;
        }
        PushBean push = new PushBean();
        push.setType(extras.getString("type"));
        push.setContentId(extras.getString("contentId"));
        PushHelper.handlePush(context, push);
    }

    /**
     * The start advert was tapped: its link, or the screen of its type with param as content id.
     */
    public static void openAdvert(Context context, Advert advert) {
        if (advert == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("type", advert.type);
        extras.putString("contentId", advert.param);
        extras.putString("link", advert.link);
        if (!TextUtils.isEmpty(advert.link)) {
            WebViewUltimateActivity.openPage(context, advert.title, advert.link);
        } else {
            openPushContent(context, extras);
        }
    }

    /**
     * Counts the tap on a push of the given type.
     */
    public static void reportPushClick(Context context, String type, Bundle extras) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        if (extras != null && extras.getString("contentId") != null) {
            attributes.put("content_id", extras.getString("contentId"));
        }
        AnalyticsUtil.onEvent(context, "PUSH_CLICK", attributes);
    }
}
