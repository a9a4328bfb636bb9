/*
 * Holds a push payload as two strings, a type and a content id, with no parsing or checks of its
 * own. The TYPE_ constants give the type strings the program defines. All of them carry a "type"
 * prefix except openApp, so code matching on type must use these exact literals rather than
 * rebuilding them.
 */
package com.telvenor.entity.push;

import java.io.Serializable;

public class PushBean implements Serializable {
    /**
     * The fixed id keeps serialized payloads compatible when the class changes.
     */
    private static final long serialVersionUID = -3297345236991409196L;
    // 文章
    public static final String TYPE_ARTICLE = "typeArticle";
    // 文章（new）
    public static final String TYPE_ARTICLE_NEW="typeArticleNew";
    // 日常饮食
    public static final String TYPE_DAILY_EAT = "typeDailyEat";
    // 反馈
    public static final String TYPE_FEEDBACK = "typeFeedback";
    // 商品
    public static final String TYPE_GOODS = "typeGoods";
    // 系统消息
    public static final String TYPE_NOTIFICATION = "typeNotification";
    // 打开应用
    public static final String TYPE_OPEN_APP = "openApp";
    // 订单
    public static final String TYPE_ORDER_LIST = "typeOrderList";
    // 服务
    public static final String TYPE_SERVICE = "typeService";
    // 节气
    public static final String TYPE_SOLAR = "typeSolar";
    // 内容ID
    private String contentId;
    // 类型
    private String type;

    public String getContentId() {
        return contentId;
    }

    public String getType() {
        return type;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
