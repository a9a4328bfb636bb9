/*
 * Holds one goods item as a serializable value, so it can travel as the "goods" intent extra that
 * ChattingUICustomSample reads to build its goods card. Title, price, icon and goodsId feed the
 * card and the sent link. The class has only plain getters and setters with no checks, so any
 * field may be null.
 */
package com.telvenor.baichuan;

import java.io.Serializable;

public class HFGoodsInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization compatible as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = -7388376147227231797L;

    private String title;
    private String price;
    private String icon;
    private String goodsUrl;
    private String customizeMessageType;
    private String goodsId;

    public HFGoodsInfo() {
    }

    /**
     * Assigns each argument straight to its field, in the same order as the parameters.
     */
    public HFGoodsInfo(String title, String price, String icon, String goodsUrl, String customizeMessageType, String goodsId) {
        this.title = title;
        this.price = price;
        this.icon = icon;
        this.goodsUrl = goodsUrl;
        this.customizeMessageType = customizeMessageType;
        this.goodsId = goodsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public String getCustomizeMessageType() {
        return customizeMessageType;
    }

    public void setCustomizeMessageType(String customizeMessageType) {
        this.customizeMessageType = customizeMessageType;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
