/*
 * Holds the detail of one goods item as read from JSON: identifiers, title, price strings, counts,
 * editor information, an image list, HTML content with a script string, tags, MessageBean entries
 * and the SKU data in a SkuModelRoot. Every member is a plain field with a getter and setter and
 * no logic, so derived data such as the SKU lookup map has to be prepared on the nested objects
 * themselves.
 */
package com.telvenor.entity.goods;

import com.google.gson.annotations.SerializedName;
import com.telvenor.entity.Tag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailBean implements Serializable {
    private static final long serialVersionUID = -1494119198236196521L;

    private String alias;

    @SerializedName("editor_name")
    private String editorName;

    /**
     * Like num and sold_num, this int stays 0 when the key is missing, because the parser leaves
     * primitive fields at their Java default.
     */
    @SerializedName("buy_quota")
    private int buyQuota;

    @SerializedName("editor_img")
    private String editorImg;

    @SerializedName("editor_word")
    private String editorWord;

    @SerializedName("goods_url")
    private String goodsUrl;

    @SerializedName("html_content")
    private String htmlContent;

    /**
     * Null when img_list is missing; it is not replaced with an empty list.
     */
    @SerializedName("img_list")
    private ArrayList<String> imgList;

    /**
     * Kept as the raw int from is_mark. There is no boolean accessor, so callers compare the
     * number themselves.
     */
    @SerializedName("is_mark")
    private int isMark;

    /**
     * html_content and js_script are both kept as raw strings; nothing here parses or combines
     * them.
     */
    @SerializedName("js_script")
    private String jsScript;

    /**
     * Each MessageBean carries a name, a type such as text, image, tel or date, and a required
     * flag, which its getHint and isRequired read.
     */
    private List<MessageBean> messages;

    private int num;

    /**
     * price and regular are stored as strings exactly as sent, so any arithmetic needs parsing
     * first.
     */
    private String price;

    private String regular;

    @SerializedName("shangpin_id")
    private String shangpinId;

    /**
     * After deserialization only skuList and skuOriginMap are filled. skus.initSkuMap must run
     * before its skuMap can be used for lookups.
     */
    private SkuModelRoot skus;

    @SerializedName("sold_num")
    private int soldNum;

    private List<Tag> tags;

    private String title;
    private String uid;

    public String getAlias() {
        return alias;
    }

    public int getBuyQuota() {
        return buyQuota;
    }

    public String getEditorImg() {
        return editorImg;
    }

    public String getEditorName() {
        return editorName;
    }

    public String getEditorWord() {
        return editorWord;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public int getIsMark() {
        return isMark;
    }

    public String getJsScript() {
        return jsScript;
    }

    public List<MessageBean> getMessages() {
        return messages;
    }

    public int getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getRegular() {
        return regular;
    }

    public String getShangpinId() {
        return shangpinId;
    }

    public SkuModelRoot getSkus() {
        return skus;
    }

    public int getSoldNum() {
        return soldNum;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBuyQuota(int buyQuota) {
        this.buyQuota = buyQuota;
    }

    public void setEditorImg(String editorImg) {
        this.editorImg = editorImg;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public void setEditorWord(String editorWord) {
        this.editorWord = editorWord;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    public void setIsMark(int isMark) {
        this.isMark = isMark;
    }

    public void setJsScript(String jsScript) {
        this.jsScript = jsScript;
    }

    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }

    public void setShangpinId(String shangpinId) {
        this.shangpinId = shangpinId;
    }

    public void setSkus(SkuModelRoot skus) {
        this.skus = skus;
    }

    public void setSoldNum(int soldNum) {
        this.soldNum = soldNum;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
