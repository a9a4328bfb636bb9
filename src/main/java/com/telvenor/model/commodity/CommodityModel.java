/*
 * Jackson-bound commodity list entry: id, prices, shop, score and display strings, all kept as
 * strings. Several Java names differ from their JSON keys, and the annotations carry the mapping.
 */
package com.telvenor.model.commodity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CommodityModel implements Serializable {

    /**
     * These constants equal the JSON keys bound to commodityId and price below.
     */
    public static final String COMMODITY_ID = "shangpin_id";
    public static final String CURRENT_PRICE="current_price";

    private static final long serialVersionUID = -8028068662646105627L;
    @JsonProperty("shangpin_id")
    public String commodityId;
    /**
     * Named price here but read from "current_price", the same key the CURRENT_PRICE constant
     * holds.
     */
    @JsonProperty("current_price")
    public String price;
    @JsonProperty("origin_price")
    public String originPrice;
    public String title;
    public String img;

    @JsonProperty("is_self")
    public String isSelf;

    public String badge;
    public String badges;
    @JsonProperty("shop_name")
    public String shopName;
    @JsonProperty("shop_type")
    public String shopType;
    @JsonProperty("shop_icon")
    public String shopIcon;
    @JsonProperty("comment_score")
    public String commentScore;
    /**
     * Java name desc, JSON key "desc_content".
     */
    @JsonProperty("desc_content")
    public String desc;
    @JsonProperty("count_brief")
    public String countBrief;
    /**
     * A single string here, whereas CommodityDetail keeps tags as a list of entries.
     */
    public String tags;

    /**
     * The annotation repeats the field's lowercase name, so the capital J in tuiJian does not
     * change the key.
     */
    @JsonProperty("tuijian")
    public String tuiJian;
    public String type;
    @JsonProperty("item_id")
    public String itemId;
    @JsonProperty("goods_url")
    public String goodsUrl;
    public String score;

    //浏览量
    @JsonProperty("view_count")
    public String viewCount;

}
