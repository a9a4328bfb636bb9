package com.telvenor.util;

import android.text.TextUtils;

import com.telvenor.data.ApiClient;

import okhttp3.HttpUrl;

/**
 * Texts and links of shared items: the share page of an item (a food, a recipe, a scene) for the
 * sharing user, and the summary line of a shared solar term (jieqi) page.
 */
public class ShareTextUtil {

    private static final String TYPE_JIEQI = "jieqi";

    /**
     * The summary of a shared page of the type; for a solar term, text is the term's name.
     */
    public static String buildShareText(String type, String text) {
        String content = text == null ? "" : text;
        if (TextUtils.equals(type, TYPE_JIEQI)) {
            return TextUtils.isEmpty(content) ? "跟着节气过日子" : content + " · 跟着节气过日子";
        }
        return content;
    }

    /**
     * The share page of the item id of the type (food, recipe, scene ...) shared by user uid.
     */
    public static String getShareUrl(String uid, String type, String id) {
        HttpUrl.Builder url = HttpUrl.parse(ApiClient.BASE_URL + "legacy/getShareUrl").newBuilder();
        url.addQueryParameter("type", type == null ? "" : type);
        url.addQueryParameter("id", id == null ? "" : id);
        if (!TextUtils.isEmpty(uid)) {
            url.addQueryParameter("uid", uid);
        }
        return url.build().toString();
    }

    public static String buildShareUrl(String uid, String type, String id) {
        return getShareUrl(uid, type, id);
    }
}
