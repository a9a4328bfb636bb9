/*
 * Turns user actions into analytics records: each public static method pairs one fixed event-name
 * constant with zero or more string parameters and hands both to AnalyticsUtil.recordEvent through
 * the private createEvent overloads. Methods that carry data build a fresh map from newParams,
 * fill it under fixed keys and pass it on, while methods without data go through the two-argument
 * overload, which forwards null in place of a map. The class holds no mutable state and every
 * field is a private string constant, so the methods can be called in any order. Each constant's
 * value repeats its own name, and that string value is what gets recorded.
 */
package com.telvenor.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置数据统计接口
 */

public class EventTracker {

    /*分享截图*/
    private static final String V643_CLICK_SCREEN_SHOT_SHARE = "V643_CLICK_SCREEN_SHOT_SHARE";

    /*点击极客服务*/
    private static final String V643_CLICK_GOODS_SERVICE = "V643_CLICK_GOODS_SERVICE";

    /*点击sku弹窗极客服务*/
    private static final String V643_CLICK_SKU_SERVICE = "V643_CLICK_SKU_SERVICE";

    /*点击体质分享*/
    private static final String V643_CLICK_TIZHI_SHARE = "V643_CLICK_TIZHI_SHARE";

    /*点击用户极客服务*/
    private static final String V643_CLICK_PROFILE_SERVICE = "V643_CLICK_PROFILE_SERVICE";

    /**
     * V6.1
     */
    /*首页*/
    private static final String V61_PAGE_HOME = "V61_PAGE_HOME";
    /**
     * Sent by clickLookAround with no map. The string value, not the identifier, is what reaches
     * the analytics call, so renaming the constant changes nothing recorded, while editing the
     * string starts a new event name.
     */
    private static final String V61_CLICK_LOOK_AROUND = "V61_CLICK_LOOK_AROUND";
    /*首页->登录*/
    private static final String V61_CLICK_LOGIN = "V61_CLICK_LOGIN";
    /**
     * Reported without a parameter map by clickBindPhone.
     */
    private static final String V61_CLICK_BIND_PHONE = "V61_CLICK_BIND_PHONE";
    /**
     * Reported by clickResetPassword, which sits near the end of the class and not beside the
     * other login events.
     */
    private static final String V61_CLICK_RESET_PASSWORD = "V61_CLICK_RESET_PASSWORD";
    /**
     * Used by pageClassify, whose map holds the id under "id" and the title under "name".
     */
    private static final String V61_PAGE_FOOD_CLASSIFY = "V61_PAGE_FOOD_CLASSIFY";
    /**
     * Used by clickFoodSearch, with the search text under "keyword".
     */
    private static final String V61_CLICK_FOOD_SEARCH = "V61_CLICK_FOOD_SEARCH";
    private static final String V61_CLICK_FOOD_ITEM = "V61_CLICK_FOOD_ITEM";
    /**
     * Used by pageFoodDetail with an "id"/"cate" pair.
     */
    private static final String V61_PAGE_FOOD_DETAIL = "V61_PAGE_FOOD_DETAIL";
    private static final String V61_PAGE_FOOD_COLLECT = "V61_PAGE_FOOD_COLLECT";

    /*商品搜索页*/
    private static final String V61_CLCIK_GOODS_SEARCH = "V61_CLCIK_GOODS_SEARCH";
    /*分类tab点击*/
    private static final String V61_CLICK_GOODS_SORT = "V61_CLICK_GOODS_SORT";
    /*商品分类页*/
    private static final String V61_PAGE_GOODS_CLASSIFY = "V61_PAGE_GOODS_CLASSIFY";
    /*商品添加购物车*/
    private static final String V61_CLICK_GOODS_ADD_CART = "V61_CLICK_GOODS_ADD_CART";
    /*立即购买*/
    private static final String V61_CLICK_GOODS_BUY = "V61_CLICK_GOODS_BUY";
    /*商品详情页收藏*/
    private static final String V61_CLICK_GOODS_COLLECT = "V61_CLICK_GOODS_COLLECT";
    /**
     * Sent by pageSymptomDetail with "id" and "name", the same key pair pageClassify uses.
     */
    private static final String V61_PAGE_SYMPTOM_DETAIL = "V61_PAGE_SYMPTOM_DETAIL";
    private static final String V61_CLICK_SYMPTOM_ITEM = "V61_CLICK_SYMPTOM_ITEM";
    /**
     * Sent by pageSymptomMethod with "id" and "cate".
     */
    private static final String V61_PAGE_SYMPTOM_METHOD = "V61_PAGE_SYMPTOM_METHOD";
    private static final String V61_CLICK_METHOD_COLLECT = "V61_CLICK_METHOD_COLLECT";

    /**
     * Sent by pageProfile with no map.
     */
    private static final String V61_PAGE_PROFILE = "V61_PAGE_PROFILE";
    private static final String V61_PAGE_COLLECTION = "V61_PAGE_COLLECTION";

    /**
     * The profile click events from here to V61_CLICK_PROFILE_SUGGESTION are all sent without
     * parameters.
     */
    private static final String V61_CLICK_PROFILE_DISEASE = "V61_CLICK_PROFILE_DISEASE";

    private static final String V61_CLICK_PROFILE_FAMILY = "V61_CLICK_PROFILE_FAMILY";

    private static final String V61_CLICK_PROFILE_TIZHI = "V61_CLICK_PROFILE_TIZHI";

    private static final String V61_CLICK_PROFILE_COLLECTION = "V61_CLICK_PROFILE_COLLECTION";
    private static final String V61_CLICK_PROFILE_ORDER = "V61_CLICK_PROFILE_ORDER";
    private static final String V61_CLICK_PROFILE_SUGGESTION = "V61_CLICK_PROFILE_SUGGESTION";

    /**
     * The only event whose map holds a single "uid" key.
     */
    private static final String V61_PAGE_ADD_INFO = "V61_PAGE_ADD_INFO";

    private static final String V61_PAGE_SOLAR_TERM = "V61_PAGE_SOLAR_TERM";
    private static final String V61_PAGE_SOLAR_TERM_CLASSIFY = "V61_PAGE_SOLAR_TERM_CLASSIFY";

    /**
     * Sent by clickRetest, which uses the same "id"/"uid" keys as the commit event below.
     */
    private static final String V61_CLICK_RETEST = "V61_CLICK_RETEST";

    private static final String V61_CLICK_TEST_COMMIT = "V61_CLICK_TEST_COMMIT";

    private static final String V61_CLICK_TEST_SIMPLE = "V61_CLICK_TEST_SIMPLE";

    private static final String V61_CLICK_TEST_PROFESSIONAL = "V61_CLICK_TEST_PROFESSIONAL";

    /**
     * This success event and the add-to-cart success event carry "id" and "cate". The pay-success
     * event between them carries no map.
     */
    private static final String V61_CLICK_GOODS_BUY_SUCCESS = "V61_CLICK_GOODS_BUY_SUCCESS";

    private static final String V61_CLICK_GOODS_PAY_SUCCESS = "V61_CLICK_GOODS_PAY_SUCCESS";

    private static final String V61_CLICK_GOODS_ADD_CART_SUCCESS = "V61_CLICK_GOODS_ADD_CART_SUCCESS";

    /**
     * Sent by pageGoodsDetail with "id" and "cate". Its neighbour below is sent by clickGoodsItem
     * with the same keys.
     */
    private static final String V61_PAGE_GOODS_DETAIL = "V61_PAGE_GOODS_DETAIL";
    private static final String V61_CLICK_GOODS_ITEM = "V61_CLICK_GOODS_ITEM";

    /*6.5.0*/
    private static final String V650_CLICK_INTEREST_ITEM = "V650_CLICK_INTEREST_ITEM";
    /*来自首页日常滚动菜单*/
    private static final String V650_CLICK_DAILY_CLASS = "V650_CLICK_DAILY_CLASS";
    /**
     * Most 6.5.0 click events carry no map. The interest, daily-class, comment-tag and
     * symptom-introduce events each add a single key.
     */
    private static final String V650_CLICK_GOODS_COMMENT = "V650_CLICK_GOODS_COMMENT";
    private static final String V650_CLICK_SHOP_INTRODUCE = "V650_CLICK_SHOP_INTRODUCE";
    private static final String V650_CLICK_GOODS_COMMENT_MORE = "V650_CLICK_GOODS_COMMENT_MORE";
    private static final String V650_CLICK_GOODS_COMMENT_TAG = "V650_CLICK_GOODS_COMMENT_TAG";
    private static final String V650_CLICK_GOODS_COMMENT_SUBMIT = "V650_CLICK_GOODS_COMMENT_SUBMIT";
    private static final String V650_CLICK_SYMPTOM_INTRODUCE = "V650_CLICK_SYMPTOM_INTRODUCE";

    /*6.6.0*/
    private static final String V660_CLICK_PROFILE_INTEREST = "V660_CLICK_PROFILE_INTEREST";
    /**
     * Cart and coupon profile clicks use the V660 prefix even though their methods sit among the
     * V61 profile methods. The prefix is part of the recorded name.
     */
    private static final String V660_CLICK_PROFILE_CART = "V660_CLICK_PROFILE_CART";
    private static final String V660_CLICK_PROFILE_COUPON = "V660_CLICK_PROFILE_COUPON";
    /**
     * Sent by clickArticleCommentSort with the caller's sort string under "sort".
     */
    private static final String V660_CLICK_ARTICLE_COMMENT_SORT = "V660_CLICK_ARTICLE_COMMENT_SORT";

    /*6.3.0*/
    /** 首页 **/
    /*tab*/
    private static final String V630_CLICK_TAB = "V630_CLICK_TAB";
    /*Banner*/
    private static final String V630_CLICK_HOME_BANNER = "V630_CLICK_HOME_BANNER";
    /*吃什么*/
    private static final String V630_CLICK_HOME_EAT = "V630_CLICK_HOME_EAT";
    /*今日宜忌*/
    private static final String V612_CLICK_HOME_YIJI = "V612_CLICK_HOME_YIJI";
    /**
     * Sent by clickHomeItem with "server_id" and "cate". It shares the V612 prefix with the yiji
     * constant above, even though it sits in the 6.3.0 block.
     */
    private static final String V612_CLICK_HOME_ITEM = "V612_CLICK_HOME_ITEM";
    /*运营卡片*/
    private static final String V630_CLICK_CARD_SHARE = "V630_CLICK_CARD_SHARE";
    /**
     * Sent by swipeOpenCard with the card title under "title".
     */
    private static final String V630_SWIPE_OPEN_CARD = "V630_SWIPE_OPEN_CARD";
    /**
     * Sent by clickEatDay, the only event using the "day_name" and "day_url" keys.
     */
    private static final String V630_CLICK_EAT_DAY = "V630_CLICK_EAT_DAY";

    /**
     * Sent by clickFavoriteTab, which stores the tab name under "title" and not under "tab_name"
     * as clickTab does.
     */
    private static final String V630_CLICK_FAVORITE_TAB = "V630_CLICK_FAVORITE_TAB";

    /** 资讯详情页 **/
    /*精选推荐*/
    private static final String V630_CLICK_ARTICLE_SELECTION = "V630_CLICK_ARTICLE_SELECTION";
    /*精彩留言*/
    private static final String V630_CLICK_ARTICLE_MESSAGE = "V630_CLICK_ARTICLE_MESSAGE";
    /*精彩留言点赞*/
    private static final String V630_CLICK_ARTICLE_MESSAGE_IS_ZAN = "V630_CLICK_ARTICLE_MESSAGE_IS_ZAN";
    /*收藏*/
    private static final String V630_CLICK_ARTICLE_COLLECTION = "V630_CLICK_ARTICLE_COLLECTION";
    /*有赞商品*/
    private static final String V630_CLICK_ARTICLE_YOUZAN_CART = "V630_CLICK_ARTICLE_YOUZAN_CART";
    /*商品跳转*/
    private static final String V630_CLICK_ARTICLE_GOODS = "V630_CLICK_ARTICLE_GOODS";
    /*分享*/
    private static final String V630_CLICK_ARTICLE_SHARE_TOP = "V630_CLICK_ARTICLE_SHARE_TOP";
    /*分享*/
    private static final String V630_CLICK_ARTICLE_BOTTOM_SHARE = "V630_CLICK_ARTICLE_BOTTOM_SHARE";
    /*分享 分享平台是哪个*/
    private static final String V630_CLICK_ARTICLE_MIDDLE_SHARE = "V630_CLICK_ARTICLE_MIDDLE_SHARE";
    /*购物车*/
    private static final String V630_CLICK_ARTICLE_CART = "V630_CLICK_ARTICLE_CART";
    /*我的首页 我的资讯*/
    private static final String V630_CLICK_MINE_ARTICLES = "V630_CLICK_MINE_ARTICLES";

    /** 登录界面 **/
    private static final String V630_CLICK_LOGIN_FORGET = "V630_CLICK_LOGIN_FORGET";
    /**
     * Of the login-screen events here, only this binding event carries a map, holding an "is_true"
     * flag. The rest are sent with null.
     */
    private static final String V630_CLICK_LOGIN_BINGDING = "V630_CLICK_LOGIN_BINGDING";
    private static final String V630_CLICK_LOGIN_NONE_SECRET = "V630_CLICK_LOGIN_NONE_SECRET";
    private static final String V630_CLICK_LOGIN_ACCOUNT_SECRET = "V630_CLICK_LOGIN_ACCOUNT_SECRET";
    private static final String V630_CLICK_LOGIN_WECHAT = "V630_CLICK_LOGIN_WECHAT";
    /**
     * Sent by clickLoginWander with no map. It is a separate name from V61_CLICK_LOOK_AROUND.
     */
    private static final String V630_CLICK_LOGIN_WANDER = "V630_CLICK_LOGIN_WANDER";
    private static final String V630_CLICK_LOGIN_REGISTER = "V630_CLICK_LOGIN_REGISTER";
    private static final String V630_CLICK_LOGIN_PROBLEM = "V630_CLICK_LOGIN_PROBLEM";

    /**
     * 节气
     */
    private static final String CLICK_SOLAR_TERM = "CLICK_SOLAR_TERM";

    /**
     * This constant and PROFILE_CARD below have neither a version prefix nor a CLICK part in their
     * names. They are still sent by click methods, clickProfileCredit and clickProfileCard.
     */
    private static final String PROFILE_CREDIT = "PROFILE_CREDIT";
    private static final String PROFILE_CARD = "PROFILE_CARD";
    /*点击健康*/
    private static final String V700_CLICK_HEALTH = "V700_CLICK_HEALTH";
    /*点击展开*/
    private static final String V700_CLICK_EXPAND_HEALTH = "V700_CLICK_EXPAND_HEALTH";
    /*点击问题问题*/
    private static final String V700_CLICK_HEALTH_QUESTION = "V700_CLICK_HEALTH_QUESTION";
    /*点击健康检测下一步*/
    private static final String V700_CLICK_HEALTH_TEST_NEXT = "V700_CLICK_HEALTH_TEST_NEXT";
    /*点击健康检测提交*/
    private static final String V700_CLICK_HEALTH_TEST_SUBMIT = "V700_CLICK_HEALTH_TEST_SUBMIT";
    /*点击更新检测结果*/
    private static final String V700_CLICK_UPDATE_TEST = "V700_CLICK_UPDATE_TEST";
    /*健康界面签到气泡*/
    private static final String V700_CLICK_HEALTH_RESULT_BUBBLE = "V700_CLICK_HEALTH_RESULT_BUBBLE";
    /**
     * Sent by pageSelectCountry with no map.
     */
    private static final String V700_PAGE_SELECT_COUNTRY = "V700_PAGE_SELECT_COUNTRY";
    /*点击搜索名字为空*/
    private static final String V700_PAGE_SEARCH_NULL = "V700_PAGE_SEARCH_NULL";

    /*6.4.0*/
    /*来自首页点击测一下pv uv*/
    private static final String V640_CLICK_GIRL_TEST = "V640_CLICK_GIRL_TEST";
    /**
     * Sent by clickArticleTagName with the tag text under "title".
     */
    private static final String V640_CLICK_ARTICLE_TAG_NAME = "V640_CLICK_ARTICLE_TAG_NAME";
    /**
     * Sent by clickCloudTagName, the only method that takes a numeric argument. It turns that
     * number into text before storing it.
     */
    private static final String V640_CLICK_CLOUD_TAG_NAME = "V640_CLICK_CLOUD_TAG_NAME";

    /*7.0.5*/
    private static final String V705_CLICK_DAILY_LIFE = "V705_CLICK_DAILY_LIFE";
    /*点击搜索*/
    private static final String V705_CLICK_SEARCH = "V705_CLICK_SEARCH";
    /*点击搜索热门*/
    private static final String V705_CLICK_SEARCH_HOT = "V705_CLICK_SEARCH_HOT";
    /*点击时长设置*/
    private static final String V705_CLICK_MUSIC_SETTING_TIME = "V705_CLICK_MUSIC_SETTING_TIME";

    /*6.7.0*/
    /*点击吃什么推荐商品*/
    private static final String V670_CLICK_FOOD_RELATION_GOODS = "V670_CLICK_FOOD_RELATION_GOODS";
    /*点击食物来源商品*/
    private static final String V670_CLICK_GOODS_FROM_FOOD_DETAIL = "V670_CLICK_GOODS_FROM_FOOD_DETAIL";
    /*点击症状来源商品*/
    private static final String V670_CLICK_GOODS_FROM_SYMPTOM_DETAIL = "V670_CLICK_GOODS_FROM_SYMPTOM_DETAIL";
    /*点击症状方法分类*/
    private static final String V670_CLICK_SYMPTOM_METHOD_CLASS = "V670_CLICK_SYMPTOM_METHOD_CLASS";
    /*点击症状方法来源商品*/
    private static final String V670_CLICK_GOODS_FROM_SYMPTOM_METHOD = "V670_CLICK_GOODS_FROM_SYMPTOM_METHOD";
    /**
     * Reported by openApp through the parameterless path, so the analytics call receives null for
     * its map.
     */
    private static final String V670_OPEN_APP = "V670_OPEN_APP";

    /**
     * Parameterless path. It delegates to the three-argument overload with a null map, so events
     * without data still reach AnalyticsUtil.recordEvent through the same single call site. How
     * null is treated there is decided by recordEvent.
     */
    private static void createEvent(Context context, String action) {
        createEvent(context, action, null);
    }

    /**
     * Returns a new empty HashMap on every call, so no parameter map is shared or reused between
     * events. HashMap keeps no key order and accepts null values, so a null title is stored as a
     * null entry, not rejected here.
     */
    public static Map<String, String> newParams() {
        return new HashMap<String, String>();
    }

    /**
     * @param params 统计数据形参
     */
    private static void createEvent(Context context, String action, Map<String, String> params) {
        // Every public method ends at this line, so changing or wrapping the analytics backend
        // needs only this call to change. The map is handed over exactly as the caller built it.
        AnalyticsUtil.recordEvent(context, action, params);
    }

    /*吃什么*/
    public static void pageClassify(Context context, String id, String title) {
        // The raw Map type lets put take any object. Every value stored in this class is a String,
        // which matches the Map<String, String> parameter of createEvent. For example, ("12",
        // "Fruit") yields a map holding id=12 and name=Fruit.
        Map params = newParams();
        params.put("id", id);
        params.put("name", title);
        createEvent(context, V61_PAGE_FOOD_CLASSIFY, params);
    }

    public static void clickFoodItem(Context context, String from, String title) {
        // The from argument is stored under "server_id" and the title under "cate". This event
        // therefore shares its key pair with the home, banner and article events, not with
        // pageClassify.
        Map params = newParams();
        params.put("server_id", from);
        params.put("cate", title);
        createEvent(context, V61_CLICK_FOOD_ITEM, params);
    }

    public static void pageSymptomDetail(Context context, String id, String name) {
        // Same "id"/"name" shape as pageClassify, filled from the symptom's id and name.
        Map params = newParams();
        params.put("id", id);
        params.put("name", name);
        createEvent(context, V61_PAGE_SYMPTOM_DETAIL, params);
    }

    public static void clickSymptomItem(Context context, String from, String title) {
        // The from argument is stored under "id", and the title under "name".
        Map params = newParams();
        params.put("id", from);
        params.put("name", title);
        createEvent(context, V61_CLICK_SYMPTOM_ITEM, params);
    }

    public static void clickMethodCollect(Context context, String id, String cate) {
        // Stores id and cate under keys of the same names.
        Map params = newParams();
        params.put("id", id);
        params.put("cate", cate);
        createEvent(context, V61_CLICK_METHOD_COLLECT, params);
    }
/*
    个人中心
        */

    public static void pageProfile(Context context) {
        // The profile methods from here to clickProfileSuggestion take only a Context and send no
        // map.
        createEvent(context, V61_PAGE_PROFILE);
    }

    public static void clickProfileInterest(Context context) {
        // Uses a V660 constant while its neighbours use V61 ones. Callers get no hint of the
        // prefix, but it is part of the recorded name.
        createEvent(context, V660_CLICK_PROFILE_INTEREST);
    }

    public static void clickProfileDisease(Context context) {
        createEvent(context, V61_CLICK_PROFILE_DISEASE);
    }

    public static void clickProfileFamily(Context context) {
        createEvent(context, V61_CLICK_PROFILE_FAMILY);
    }

    public static void clickProfileCoupon(Context context) {
        createEvent(context, V660_CLICK_PROFILE_COUPON);
    }

    /*我的页面了解体质*/
    public static void clickProfileTizhi(Context context) {
        createEvent(context, V61_CLICK_PROFILE_TIZHI);
    }

    /*我的页面购物车*/
    public static void clickProfileCart(Context context) {
        createEvent(context, V660_CLICK_PROFILE_CART);
    }

    public static void clickProfileCollection(Context context) {
        createEvent(context, V61_CLICK_PROFILE_COLLECTION);
    }

    public static void clickProfileOrder(Context context) {
        createEvent(context, V61_CLICK_PROFILE_ORDER);
    }

    public static void clickProfileSuggestion(Context context) {
        createEvent(context, V61_CLICK_PROFILE_SUGGESTION);
    }

    public static void pageAddInfo(Context context, String uid) {
        // A null uid still produces a one-entry map whose value is null. The method does no check.
        Map params = newParams();
        params.put("uid", uid);
        createEvent(context, V61_PAGE_ADD_INFO, params);
    }

    public static void pageSolarTerm(Context context) {
        // Page event with no map. It is separate from clickSolarTerm, which sends the unprefixed
        // CLICK_SOLAR_TERM.
        createEvent(context, V61_PAGE_SOLAR_TERM);
    }

    public static void pageSolarTermClassify(Context context, String id, String title) {
        // The id goes under "server_id" and the title under "cate", the shape pageGoodsClassify
        // also uses.
        Map params = newParams();
        params.put("server_id", id);
        params.put("cate", title);
        createEvent(context, V61_PAGE_SOLAR_TERM_CLASSIFY, params);
    }

    public static void clickRetest(Context context, String uid, String title) {
        // Stores its two arguments, in order, under "id" and "uid". clickTestCommit uses the same
        // two keys, so records of the two events line up field for field.
        Map params = newParams();
        params.put("id", uid);
        params.put("uid", title);
        createEvent(context, V61_CLICK_RETEST, params);
    }

    public static void clickTestCommit(Context context, String uid, String title) {
        Map params = newParams();
        params.put("id", uid);
        params.put("uid", title);
        createEvent(context, V61_CLICK_TEST_COMMIT, params);
    }

    public static void clickTestSimple(Context context, String uid) {
        // Only "id" is set. clickTestProfessional builds the same one-key map for its own event.
        Map params = newParams();
        params.put("id", uid);
        createEvent(context, V61_CLICK_TEST_SIMPLE, params);
    }

    public static void clickTestProfessional(Context context, String uid) {
        Map params = newParams();
        params.put("id", uid);
        createEvent(context, V61_CLICK_TEST_PROFESSIONAL, params);
    }


    /*商品*/
    public static void clickGoodsAddCartSuccess(Context context, String id, String title) {
        // Uses the "id"/"cate" pair of clickGoodsAddCart, so when callers pass the same arguments,
        // the attempt and success records for an item hold matching values.
        Map params = newParams();
        params.put("id", id);
        params.put("cate", title);
        createEvent(context, V61_CLICK_GOODS_ADD_CART_SUCCESS, params);
    }

    public static void clickGoodsPaySuccess(Context context) {
        // Pay success carries no map, unlike the buy and add-to-cart success events beside it.
        createEvent(context, V61_CLICK_GOODS_PAY_SUCCESS);
    }

    public static void clickGoodsBuySuccess(Context context, String id, String title) {
        Map params = newParams();
        params.put("id", id);
        params.put("cate", title);
        createEvent(context, V61_CLICK_GOODS_BUY_SUCCESS, params);
    }

    /**
     * V6.3.0
     */

    /*首页首页*/
    public static void clickHomeBanner(Context context, String id, String url) {
        // The url argument is stored under "cate", not under a url key, so banner records keep the
        // same server_id/cate shape as clickHomeEat.
        Map params = newParams();
        params.put("server_id", id);
        params.put("cate", url);
        createEvent(context, V630_CLICK_HOME_BANNER, params);
    }

    public static void clickHomeEat(Context context, String id, String title) {
        Map params = newParams();
        params.put("server_id", id);
        params.put("cate", title);
        createEvent(context, V630_CLICK_HOME_EAT, params);
    }

    public static void clickEatDay(Context context, String step, String url) {
        // The step argument becomes "day_name" and the url becomes "day_url". For example, ("2",
        // "u") yields day_name=2 and day_url=u.
        Map params = newParams();
        params.put("day_name", step);
        params.put("day_url", url);
        createEvent(context, V630_CLICK_EAT_DAY, params);
    }

    public static void clickCardShare(Context context, String title) {
        // Records only the card title under "title".
        Map params = newParams();
        params.put("title", title);
        createEvent(context, V630_CLICK_CARD_SHARE, params);
    }

    public static void swipeOpenCard(Context context, String title) {
        Map params = newParams();
        params.put("title", title);
        createEvent(context, V630_SWIPE_OPEN_CARD, params);
    }

    public static void clickTab(Context context, String name) {
        // The tab name goes under "tab_name", a key no other event uses.
        Map params = newParams();
        params.put("tab_name", name);
        createEvent(context, V630_CLICK_TAB, params);
    }

    public static void clickFavoriteTab(Context context, String name) {
        Map params = newParams();
        params.put("title", name);
        createEvent(context, V630_CLICK_FAVORITE_TAB, params);
    }

    public static void clickArticleSelection(Context context, String id, String name) {
        // The article methods from here to clickArticleCart all start from the server_id/cate
        // pair. Collection, message-like and middle-share each add one more key.
        Map params = newParams();
        params.put("server_id", id);
        params.put("cate", name);
        createEvent(context, V630_CLICK_ARTICLE_SELECTION, params);
    }

    public static void clickArticleMessage(Context context, String id, String name) {
        Map params = newParams();
        params.put("server_id", id);
        params.put("cate", name);
        createEvent(context, V630_CLICK_ARTICLE_MESSAGE, params);
    }

    public static void clickArticleMessageIsZan(Context context, String id, String name, String isZan) {
        // The like flag is stored as the caller's own string, so whatever text marks liked or
        // unliked is what gets recorded. For example, ("7", "Tea", "1") yields server_id=7,
        // cate=Tea and is_zan=1.
        Map params = newParams();
        params.put("server_id", id);
        params.put("cate", name);
        params.put("is_zan", isZan);
        createEvent(context, V630_CLICK_ARTICLE_MESSAGE_IS_ZAN, params);
    }

    public static void clickArticleCollection(Context context, String id, String name, String isSave) {
        // The save flag, like the like flag above, is passed through unchanged under "is_save".
        Map params = newParams();
        params.put("server_id", id);
        params.put("cate", name);
        params.put("is_save", isSave);
        createEvent(context, V630_CLICK_ARTICLE_COLLECTION, params);
    }

    public static void clickArticleYouzanCart(Context context, String id, String name) {
        Map params = newParams();
        params.put("server_id", id);
        params.put("cate", name);
        createEvent(context, V630_CLICK_ARTICLE_YOUZAN_CART, params);
    }

    public static void clickArticleGoods(Context context, String id, String name) {
        Map params = newParams();
        params.put("server_id", id);
        params.put("cate", name);
        createEvent(context, V630_CLICK_ARTICLE_GOODS, params);
    }

    public static void clickArticleShareTop(Context context, String id, String name) {
        // The top, bottom and middle share events send the same two base keys. Only the middle one
        // adds the platform.
        Map params = newParams();
        params.put("server_id", id);
        params.put("cate", name);
        createEvent(context, V630_CLICK_ARTICLE_SHARE_TOP, params);
    }

    public static void clickArticleBottomShare(Context context, String id, String name) {
        Map params = newParams();
        params.put("server_id", id);
        params.put("cate", name);
        createEvent(context, V630_CLICK_ARTICLE_BOTTOM_SHARE, params);
    }

    public static void clickArticleMiddleShare(Context context, String id, String name, String sharePlatform) {
        // The third argument goes under "share_platform". That makes this the only share event
        // that records where the article was shared.
        Map params = newParams();
        params.put("server_id", id);
        params.put("cate", name);
        params.put("share_platform", sharePlatform);
        createEvent(context, V630_CLICK_ARTICLE_MIDDLE_SHARE, params);
    }

    public static void clickArticleCart(Context context, String id, String name) {
        // Same two-key map as the other article events, under its own cart event name.
        Map params = newParams();
        params.put("server_id", id);
        params.put("cate", name);
        createEvent(context, V630_CLICK_ARTICLE_CART, params);
    }

    /*
        登录
    */
    public static void clickMineArticles(Context context) {
        // Sends the my-articles click with no map, despite the login heading above it.
        createEvent(context, V630_CLICK_MINE_ARTICLES);
    }

    public static void clickLoginForget(Context context) {
        createEvent(context, V630_CLICK_LOGIN_FORGET);
    }

    public static void clickLoginBingding(Context context, String isSuccess) {
        // The success flag arrives as a String and is stored under "is_true". This is the only
        // login method that sends a map.
        Map params = newParams();
        params.put("is_true", isSuccess);
        createEvent(context, V630_CLICK_LOGIN_BINGDING, params);
    }

    public static void clickLoginNoneSecret(Context context) {
        createEvent(context, V630_CLICK_LOGIN_NONE_SECRET);
    }

    public static void clickLoginAccountSecret(Context context) {
        createEvent(context, V630_CLICK_LOGIN_ACCOUNT_SECRET);
    }

    public static void clickLoginWechat(Context context) {
        createEvent(context, V630_CLICK_LOGIN_WECHAT);
    }

    public static void clickLoginWander(Context context) {
        // Sent with no map, under a name distinct from the V61 look-around event.
        createEvent(context, V630_CLICK_LOGIN_WANDER);
    }

    public static void clickLoginRegister(Context context) {
        createEvent(context, V630_CLICK_LOGIN_REGISTER);
    }

    public static void clickLoginProblem(Context context) {
        createEvent(context, V630_CLICK_LOGIN_PROBLEM);
    }

    public static void clickArticleCommentSort(Context context, String sort) {
        // The local is named param, but it is still a fresh map from newParams.
        Map param = newParams();
        param.put("sort", sort);
        createEvent(context, V660_CLICK_ARTICLE_COMMENT_SORT, param);
    }

    /*节气*/
    public static void clickSolarTerm(Context context) {
        // Sends the only solar-term click, named without a version prefix.
        createEvent(context, CLICK_SOLAR_TERM);
    }

    public static void clickLogin(Context context) {
        // Sends the V61 login click. It is a different event name from the V630 login-screen
        // family above.
        createEvent(context, V61_CLICK_LOGIN);
    }

    public static void clickLookAround(Context context) {
        createEvent(context, V61_CLICK_LOOK_AROUND);
    }

    public static void clickBindPhone(Context context) {
        createEvent(context, V61_CLICK_BIND_PHONE);
    }

    /*6.5.0*/
    public static void clickInterestItem(Context context, String id) {
        // The id argument is stored under "interest", not under "id".
        Map params = newParams();
        params.put("interest", id);
        createEvent(context, V650_CLICK_INTEREST_ITEM, params);
    }

    public static void clickDailyClass(Context context, String serverId) {
        Map params = newParams();
        // The key is spelled "serverId" and passed through as given, so it reaches AnalyticsUtil
        // as a different key from the "server_id" used by other events.
        params.put("serverId", serverId);
        createEvent(context, V650_CLICK_DAILY_CLASS, params);
    }

    public static void clickGoodsComment(Context context) {
        createEvent(context, V650_CLICK_GOODS_COMMENT);
    }

    public static void clickShopIntroduce(Context context) {
        createEvent(context, V650_CLICK_SHOP_INTRODUCE);
    }

    public static void clickGoodsCommentMore(Context context) {
        createEvent(context, V650_CLICK_GOODS_COMMENT_MORE);
    }

    public static void clickGoodsCommentTag(Context context, String tag) {
        Map params = newParams();
        // The tag text goes under the camel-case key "tagName".
        params.put("tagName", tag);
        createEvent(context, V650_CLICK_GOODS_COMMENT_TAG, params);
    }

    public static void clickGoodsCommentSubmit(Context context) {
        createEvent(context, V650_CLICK_GOODS_COMMENT_SUBMIT);
    }

    public static void clickSymptomIntroduce(Context context, String title) {
        // Stores the symptom title under "title".
        Map params = newParams();
        params.put("title", title);
        createEvent(context, V650_CLICK_SYMPTOM_INTRODUCE, params);
    }


    /*6.7.0*/
    public static void clickFoodRelationGoods(Context context) {
        // Of the 6.7.0 events, only clickSymptomMethodClass sends a map. The goods-source clicks
        // send only their event name.
        createEvent(context, V670_CLICK_FOOD_RELATION_GOODS);
    }

    public static void clickGoodsFromFoodDetail(Context context) {
        createEvent(context, V670_CLICK_GOODS_FROM_FOOD_DETAIL);
    }

    public static void clickGoodsFromSymptomDetail(Context context) {
        createEvent(context, V670_CLICK_GOODS_FROM_SYMPTOM_DETAIL);
    }

    public static void clickSymptomMethodClass(Context context, String title) {
        // Records the method class title under "title".
        Map params = newParams();
        params.put("title", title);
        createEvent(context, V670_CLICK_SYMPTOM_METHOD_CLASS, params);
    }

    public static void clickGoodsFromSymptomMethod(Context context) {
        createEvent(context, V670_CLICK_GOODS_FROM_SYMPTOM_METHOD);
    }

    public static void openApp(Context context) {
        // Intended for app start, and it carries no parameters.
        createEvent(context, V670_OPEN_APP);
    }

    /*7.0.5*/
    public static void clickDailyLife(Context context, String time) {
        Map param = newParams();
        // The time argument is stored as text under "time". No format is checked or enforced here.
        param.put("time", time);
        createEvent(context, V705_CLICK_DAILY_LIFE, param);
    }

    public static void clickSearch(Context context, String from) {
        Map param = newParams();
        // Records where the search was opened from under "from".
        param.put("from", from);
        createEvent(context, V705_CLICK_SEARCH, param);
    }

    public static void clickSearchHot(Context context) {
        // The hot-search click carries no map, so the chosen term is not recorded by this method.
        createEvent(context, V705_CLICK_SEARCH_HOT);
    }

    public static void clickMusicSettingTime(Context context) {
        createEvent(context, V705_CLICK_MUSIC_SETTING_TIME);
    }

    /*6.4.0*/
    public static void clickGirlTest(Context context) {
        createEvent(context, V640_CLICK_GIRL_TEST);
    }

    public static void clickArticleTagName(Context context, String tagName) {
        // The tag name is stored under "title", as in clickCloudTagName.
        Map param = newParams();
        param.put("title", tagName);
        createEvent(context, V640_CLICK_ARTICLE_TAG_NAME, param);
    }

    public static void clickCloudTagName(Context context, String tagName, int id) {
        Map param = newParams();
        param.put("title", tagName);
        // Concatenating with an empty string turns the int into text, so the map keeps only String
        // values. For example, 42 becomes "42" and -3 becomes "-3".
        param.put("id", id + "");
        createEvent(context, V640_CLICK_CLOUD_TAG_NAME, param);
    }




    public static void clickUpdateTest(Context context) {
        // The health methods from here to clickExpandHealth all send their event name with no map.
        createEvent(context, V700_CLICK_UPDATE_TEST);
    }

    public static void clickHealth(Context context) {
        createEvent(context, V700_CLICK_HEALTH);
    }

    public static void clickHealthQuestion(Context context) {
        createEvent(context, V700_CLICK_HEALTH_QUESTION);
    }

    public static void clickHealthResultBubble(Context context) {
        createEvent(context, V700_CLICK_HEALTH_RESULT_BUBBLE);
    }

    public static void clickHealthTestNext(Context context) {
        createEvent(context, V700_CLICK_HEALTH_TEST_NEXT);
    }

    public static void clickHealthTestSubmit(Context context) {
        createEvent(context, V700_CLICK_HEALTH_TEST_SUBMIT);
    }

    public static void clickExpandHealth(Context context) {
        createEvent(context, V700_CLICK_EXPAND_HEALTH);
    }



    public static void pageSelectCountry(Context context) {
        // Page event with no map.
        createEvent(context, V700_PAGE_SELECT_COUNTRY);
    }

    public static void pageSearchNull(Context context, String from, String name) {
        // The from argument is stored under "type" and the searched name under "name". This covers
        // a search whose result is empty.
        Map param = newParams();
        param.put("type", from);
        param.put("name", name);
        createEvent(context, V700_PAGE_SEARCH_NULL, param);
    }

    public static void clickProfileCredit(Context context) {
        // Sends the unprefixed PROFILE_CREDIT name with no map.
        createEvent(context, PROFILE_CREDIT);
    }

    public static void clickProfileCard(Context context) {
        createEvent(context, PROFILE_CARD);
    }

    public static void clickResetPassword(Context context) {
        // The reset-password click carries no map.
        createEvent(context, V61_CLICK_RESET_PASSWORD);
    }


    /** 商品**/
    public static void pageSymptomMethod(Context context, String uid, String title) {
        // The local is named map here. It is the same fresh HashMap, holding "id" and "cate".
        Map map = newParams();
        map.put("id", uid);
        map.put("cate", title);
        createEvent(context, V61_PAGE_SYMPTOM_METHOD, map);
    }

    public static void pageGoodsClassify(Context context, String id, String title) {
        // Uses "server_id" for the id, while pageGoodsDetail and clickGoodsItem use "id".
        Map params = newParams();
        params.put("server_id", id);
        params.put("cate", title);
        createEvent(context, V61_PAGE_GOODS_CLASSIFY, params);
    }

    public static void clickGoodsSort(Context context, String uid, String title) {
        // Stores the sort tab's id under "id" and its title under "name".
        Map map = newParams();
        map.put("id", uid);
        map.put("name", title);
        createEvent(context, V61_CLICK_GOODS_SORT, map);
    }

    public static void pageCollection(Context context) {
        // Page event with no map.
        createEvent(context, V61_PAGE_COLLECTION);
    }

    public static void pageGoodsDetail(Context context, String uid, String title) {
        // The uid argument goes under "id" and the title under "cate".
        Map map = newParams();
        map.put("id", uid);
        map.put("cate", title);
        createEvent(context, V61_PAGE_GOODS_DETAIL, map);
    }

    public static void clickGoodsItem(Context context, String id, String title) {
        Map params = newParams();
        params.put("id", id);
        params.put("cate", title);
        createEvent(context, V61_CLICK_GOODS_ITEM, params);
    }

    public static void clickGoodsAddCart(Context context, String id, String cate) {
        // Add-to-cart, buy and collect all store id and cate under the same two keys, so their
        // records can be matched by item.
        Map params = newParams();
        params.put("id", id);
        params.put("cate", cate);
        createEvent(context, V61_CLICK_GOODS_ADD_CART, params);
    }

    public static void clickGoodsBuy(Context context, String id, String cate) {
        Map params = newParams();
        params.put("id", id);
        params.put("cate", cate);
        createEvent(context, V61_CLICK_GOODS_BUY, params);
    }

    public static void clickGoodsCollect(Context context, String id, String cate) {
        Map params = newParams();
        params.put("id", id);
        params.put("cate", cate);
        createEvent(context, V61_CLICK_GOODS_COLLECT, params);
    }

    public static void pageFoodCollect(Context context, String id, String cate) {
        // The food collect page uses the same id/cate pair as pageFoodDetail below.
        Map params = newParams();
        params.put("id", id);
        params.put("cate", cate);
        createEvent(context, V61_PAGE_FOOD_COLLECT, params);
    }

    public static void pageFoodDetail(Context context, String id, String cate) {
        Map params = newParams();
        params.put("id", id);
        params.put("cate", cate);
        createEvent(context, V61_PAGE_FOOD_DETAIL, params);
    }

    public static void clickGoodsSearch(Context context, String keyword) {
        // The keyword is stored exactly as passed. An empty or null keyword is recorded as given,
        // without any check here.
        Map params = newParams();
        params.put("keyword", keyword);
        createEvent(context, V61_CLCIK_GOODS_SEARCH, params);
    }

    public static void clickFoodSearch(Context context, String keyword) {
        // Food search records its keyword the same way goods search does, under a separate event
        // name.
        Map params = newParams();
        params.put("keyword", keyword);
        createEvent(context, V61_CLICK_FOOD_SEARCH, params);
    }

    public static void pageHome(Context context) {
        // Home page view with no map.
        createEvent(context, V61_PAGE_HOME);
    }

    public static void clickHomeItem(Context context, String from, String title) {
        // The from argument goes under "server_id" and the title under "cate", like clickFoodItem.
        Map params = newParams();
        params.put("server_id", from);
        params.put("cate", title);
        createEvent(context, V612_CLICK_HOME_ITEM, params);
    }

    public static void clickHomeYiji(Context context) {
        // The yiji click carries no map.
        createEvent(context, V612_CLICK_HOME_YIJI);
    }

    /* 分享截图 */
    public static void clickScreenShotShare(Context context, String share) {
        // The caller's share string is stored under "share".
        Map params = newParams();
        params.put("share", share);
        createEvent(context, V643_CLICK_SCREEN_SHOT_SHARE, params);
    }

    public static void clickGoodsService(Context context) {
        // The service clicks from here to the end send only their event names, with null for the
        // map.
        createEvent(context, V643_CLICK_GOODS_SERVICE);
    }

    public static void clickSkuService(Context context) {
        createEvent(context, V643_CLICK_SKU_SERVICE);
    }

    public static void clickTizhiShare(Context context) {
        createEvent(context, V643_CLICK_TIZHI_SHARE);
    }

    public static void clickProfileService(Context context) {
        createEvent(context, V643_CLICK_PROFILE_SERVICE);
    }

}
