/*
 * Holds the JSON parameters of a received push message: Jackson binds the keys type, detailType,
 * contentId and link into the four public fields through @JsonProperty. The String constants below
 * are push kind values, and a handler tells kinds apart by comparing a payload value with them.
 * Because they are Strings, that comparison has to use equals, and it is exact and case-sensitive.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 接收到推送后将获取到的 JSon 格式参数转换成此对象
 */
public class PushTypeData implements Serializable {

    /**
     * Fixes the Java serialization identity; changing it stops older serialized instances from
     * being read back.
     */
    private static final long serialVersionUID = 6497696697907417610L;
    @JsonProperty("type")
    public String type;
    @JsonProperty("detailType")
    public String detailType;
    /**
     * Stays null when the payload omits this key, since nothing here sets a default.
     */
    @JsonProperty("contentId")
    public String contentId; // 详情ID
    @JsonProperty("link")
    public String link;


    /**
     * 推送的页面类型
     */

    public static final String TYPE_SYMPTOM = "typeSymptom"; //病历页
    public static final String TYPE_RECIPE = "typeRecipe"; //自定义茶食页面
    public static final String TYPE_FOOD = "typeFood"; //自定义食材页
    public static final String TYPEHTML = "typeHtml"; //打开H5
    public static final String TYPEHTMLWITHOUTAUTH = "typeHtmlWithoutAuth"; //不需要认证
    /**
     * This value is all lowercase, unlike the camelCase values around it, so a payload sending
     * typeArticle would not match it.
     */
    public static final String TYPEARTICLE = "typearticle"; //切换到健康资讯。并跳到对应专栏
    public static final String TYPE_SHAKE = "typeShake";  //摇一摇
    public static final String TYPE_ALL_TROUBLES = "typeAllTroubles";  //所有症状
    public static final String TYPE_TREATMENT = "typeTreatment";//症状治疗法
    public static final String TYPE_YOUZAN_HTML = "typeYouzanHtml"; //有赞的商品html
    /**
     * The constant name and its value are spelled differently; the value typeDuobaoge is what gets
     * matched.
     */
    public static final String TYPE_DOUBAOGE = "typeDuobaoge";        //多宝阁
    public static final String TYPE_DUOBAOGE_ITEM = "typeDuobaogeItem";
    public static final String TYPE_DUOBAOGE_LIST = "typeDuobaogeList";
    public static final String TYPE_OPEN_NOTIFICATION_PAGE = "notification"; //打开消息中心
    public static final String SYMPTOM_PLAN_LAST_DAY = "symptom_plan_last_day";//最后一天症状推荐提醒

    public static final String NO_GOOD_HABIT = "no_good_habit";//List model推送
    public static final String GOODHABIT = "goodHabit";//List model推送
    public static final String YIJI = "yiji";//List model推送
    public static final String LUNCH_SHAKE = "lunch_shake";//List model推送
    public static final String NO_TIZHI = "no_tizhi";
    public static final String SCENE = "scene";
    public static final String MAGAZINE = "magazine"; //多宝阁经气血周刊推送
    public static final String PICTURE_ZANORCOMMENT_NOTIFATION = "userActivity";//图片动态评论和赞
    public static final String PICTURE_ACTIVITY_NOTIFATION = "typePhotoActive";//图片动态活动推送
    public static final String LUCKY_BAG = "fudai"; // 我的福袋
    public static final String HAS_DONE_TIZHI_FRUIT = "has_done_tizhi_fruit"; // 已完成体质测试---是果女
    public static final String HAS_DONE_TIZHI_DRINK = "has_done_tizhi_drink"; // 已完成体质测试---是喝货妹
    public static final String HAS_DONE_TIZHI_NO_RELATION = "has_done_tizhi_no_relation"; // 已完成体质测试---与两者都无关
    public static final String NEVER_OPEN_SMALL_SYMPTOM = "never_open_small_symptom"; // 从未开启过小症状推送 类型
}
