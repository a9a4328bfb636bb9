/*
 * Jackson-bound commodity detail: price, shop, tag, image and discussion data, kept mostly as
 * strings. Only openDiscuss is an int, and isShowDiscuss turns it into a flag. Several fields have
 * Java names unlike their JSON keys, so any rename must keep the @JsonProperty value.
 */
package com.telvenor.model.commodity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CommodityDetail implements Serializable {

    private static final long serialVersionUID = 8004316600495125368L;
    @JsonProperty("shangpin_id")
    public String shangpinId;
    @JsonProperty("current_price")
    public String currentPrice;
    @JsonProperty("origin_price")
    public String originPrice;
    public String type;
    @JsonProperty("goods_url")
    public String goodsUrl;
    @JsonProperty("item_id")
    public String itemId;
    @JsonProperty("num_iid")
    public String numIId;
    public String title;
    /**
     * The field is named recommend but is filled from "editor_word"; tuijian below is a separate
     * field bound by its own name.
     */
    @JsonProperty("editor_word")
    public String recommend;
    public String tuijian;
    public String badge;
    @JsonProperty("is_self")
    public String isSelf;
    public String badges;
    public String img;
    @JsonProperty("brand")
    public String brand;
    @JsonProperty("shop_name")
    public String shopName;
    @JsonProperty("shop_type")
    public String shopType;
    @JsonProperty("shop_icon")
    public String shopIcon;
    public String zan;
    /**
     * Holds the script text from "js_script" as a plain string.
     */
    @JsonProperty("js_script")
    public String js;
    @JsonProperty("comment_count")
    public String commentCount;
    @JsonProperty("discuss_count")
    public String discussCount;
    public String uid;
    @JsonProperty("user_has_zan")
    public String hasZan;
    /**
     * An int, unlike the string fields around it; if the key is missing, it stays at the default
     * 0.
     */
    @JsonProperty("open_discuss")
    public int openDiscuss;
    public List<TagsEntity> tags;
    @JsonProperty("regular")
    public String regular;
    /**
     * Both arrays remain null when their keys are absent from the JSON.
     */
    @JsonProperty("content_img")
    public String[] contentImg;
    @JsonProperty("img_list")
    public String[] imgList;


    /**
     * Any nonzero value gives true, so 1 and -1 both show discussion; only 0, which is also the
     * default, hides it.
     */
    public boolean isShowDiscuss() {
        return openDiscuss != 0;
    }

    public static class TagsEntity implements Serializable {
        private static final long serialVersionUID = -7487967983266509004L;
        public String title;
        public String description;
    }


}
