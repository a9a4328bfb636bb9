package com.telvenor.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Commodity statistics over AnalyticsUtil: a screen that leads to goods was reached, and a
 * purchase of an item went through.
 */
public class CommodityTracker {

    private static CommodityTracker instance;

    public static synchronized CommodityTracker getInstance() {
        if (instance == null) {
            instance = new CommodityTracker();
        }
        return instance;
    }

    /**
     * The screen (named by its class) was reached.
     */
    public void track(Context context) {
        AnalyticsUtil.onEvent(context, "COMMODITY_ENTRY", context.getClass().getSimpleName());
    }

    /**
     * The item was bought; result is what the shop's page reported for it.
     */
    public void track(Context context, String result, String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", itemId == null ? "" : itemId);
        params.put("result", result == null ? "" : result);
        AnalyticsUtil.onEvent(context, "COMMODITY_BUY_SUCCESS", params, true);
    }
}
