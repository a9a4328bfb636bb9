/*
 * Every public method sends one event through AnalyticsUtil.onEvent and keeps no state, so calls
 * may come in any order. Item events go through log, which builds an id/type map with params.
 * Method events carry method_id and name, and tips events copy three fields of a HomeTipsModel.
 * Category and advert events send a plain label instead of a map.
 */
package com.telvenor.util;

import android.content.Context;

import com.telvenor.model.HomeTipsModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts what users do with items of the old screens (goods, recipes, scenes, methods, home
 * tips, adverts) as Umeng events, with the item's id and kind as attributes.
 */
public class AnalyticsLogger {

    public static void logClick(Context context, String id, String type) {
        log(context, "ITEM_CLICK", id, type);
    }

    public static void logUpload(Context context, String id, String type) {
        log(context, "ITEM_UPLOAD", id, type);
    }

    public static void logItemAction(Context context, String id, String type) {
        log(context, "ITEM_ACTION", id, type);
    }

    public static void logItemClick(Context context, String id, String position, String title) {
        // A null type makes params put only "id", so position and title are the only other
        // attributes. This is the same ITEM_CLICK event as logClick, so that event id arrives with
        // two different attribute sets.
        Map<String, String> map = params(id, null);
        map.put("position", position);
        map.put("title", title);
        AnalyticsUtil.onEvent(context, "ITEM_CLICK", map);
    }

    public static void logItemUpdate(Context context, String id, String type) {
        log(context, "ITEM_UPDATE", id, type);
    }

    /**
     * Sends the same ITEM_UPDATE event as logItemUpdate, so the two calls can't be told apart in
     * the counts.
     */
    public static void recordUpdate(Context context, String id, String type) {
        log(context, "ITEM_UPDATE", id, type);
    }

    public static void logShareResult(Context context, String id, String type) {
        log(context, "SHARE_RESULT", id, type);
    }

    public static void logCategoryClick(Context context, String name) {
        // The category name is sent as the event label, not as an attribute.
        AnalyticsUtil.onEvent(context, "CATEGORY_CLICK", name);
    }

    public static void logGuideClick(Context context, String id, String type) {
        log(context, "GUIDE_CLICK", id, type);
    }

    public static void logGuideResult(Context context, String id, String type) {
        log(context, "GUIDE_RESULT", id, type);
    }

    /** An advert event (eventId) with the advert's title. */
    public static void logEvent(Context context, String title, String eventId) {
        // The order is swapped here: the caller's eventId names the event and the title becomes
        // its label.
        AnalyticsUtil.onEvent(context, eventId, title);
    }

    public static void logDrawerOpened(Context context, String methodId, String name) {
        method(context, "METHOD_DRAWER_OPEN", methodId, name);
    }

    public static void logSubscribe(Context context, String methodId, String name) {
        method(context, "METHOD_SUBSCRIBE", methodId, name);
    }

    public static void logUnsubscribe(Context context, String methodId, String name) {
        method(context, "METHOD_UNSUBSCRIBE", methodId, name);
    }

    public static void logMethodStateChanged(Context context, String methodId, String name) {
        method(context, "METHOD_STATE_CHANGED", methodId, name);
    }

    /** A method's reminder switched (state "1" on, "0" off) for the time pushTime. */
    public static void logRemindTimeSet(Context context, String methodId, String name, String state, String pushTime) {
        // Builds its own map rather than calling method, because state and time are added beside
        // method_id and name.
        Map<String, String> map = new HashMap<>();
        map.put("method_id", methodId);
        map.put("name", name);
        map.put("state", state);
        map.put("time", pushTime);
        AnalyticsUtil.onEvent(context, "METHOD_REMIND", map);
    }

    public static void logTipsClick(Context context, HomeTipsModel tips) {
        tips(context, "TIPS_CLICK", tips);
    }

    public static void logTipsHandled(Context context, HomeTipsModel tips) {
        tips(context, "TIPS_HANDLED", tips);
    }

    public static void logTipsResult(Context context, HomeTipsModel tips) {
        tips(context, "TIPS_RESULT", tips);
    }

    private static void log(Context context, String eventId, String id, String type) {
        AnalyticsUtil.onEvent(context, eventId, params(id, type));
    }

    private static void method(Context context, String eventId, String methodId, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("method_id", methodId);
        map.put("name", name);
        AnalyticsUtil.onEvent(context, eventId, map);
    }

    private static void tips(Context context, String eventId, HomeTipsModel tips) {
        Map<String, String> map = new HashMap<>();
        // A null tips still sends the event, with an empty attribute map.
        if (tips != null) {
            map.put("type", tips.tipsType);
            map.put("content_id", tips.contentId);
            map.put("group", tips.groupType);
        }
        AnalyticsUtil.onEvent(context, eventId, map);
    }

    /**
     * Example: logClick(ctx, "42", "recipe") gives ITEM_CLICK with {id=42, type=recipe}. "id" is
     * always put, even when it is null.
     */
    private static Map<String, String> params(String id, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // A null type leaves the key out instead of storing a null value.
        if (type != null) {
            map.put("type", type);
        }
        return map;
    }
}
