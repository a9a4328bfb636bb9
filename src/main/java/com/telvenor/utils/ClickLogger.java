package com.telvenor.utils;

import android.content.Context;

import com.telvenor.util.AnalyticsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts a tap on a share button of a piece of content as an analytics event.
 */
public class ClickLogger {

    /**
     * The content's server id, its kind (cate, e.g. "9" an article) and the platform chosen.
     */
    public static void logClick(Context context, String serverId, String cate, String platform) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("server_id", String.valueOf(serverId));
        attributes.put("cate", cate);
        attributes.put("platform", platform);
        AnalyticsUtil.onEvent(context, "CLICK_SHARE", attributes, true);
    }
}
