/*
 * A plain serializable record of one goods item, where the JsonProperty annotations map snake_case
 * JSON keys such as pic_url and num_iid onto camelCase fields. The price is held as a string
 * rather than a number, and shopId is an int.
 */
package com.telvenor.model.goods;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GoodsModel implements Serializable {
    private static final long serialVersionUID = 7776853718440511423L;
    public String title;
    public String price;
    @JsonProperty("pic_url")
    public String picUrl;
    public String name;
    @JsonProperty("num_iid")
    public String numIid;
    @JsonProperty("sku_id")
    public String skuId;
    @JsonProperty("shop_id")
    public int shopId;
    @JsonProperty("product_id")
    public String productId;
    @JsonProperty("shop_type")
    public String shopType;

}
