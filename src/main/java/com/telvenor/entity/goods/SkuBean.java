/*
 * One sku of a goods item as Gson reads it: its id, price and quantity, and its property names in
 * two forms.
 */
package com.telvenor.entity.goods;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * One stock-keeping unit of a goods item.
 */
public class SkuBean implements Serializable {
    private static final long serialVersionUID = 1109342967385127214L;
    @SerializedName("sku_id")
    private String skuId;
    private String price;
    private int quantity;
    @SerializedName("properties_name")
    private String propertiesName;
    /**
     * properties_name_json is parsed as a JSON array of SkuJson objects, next to the plain text
     * form in properties_name.
     */
    @SerializedName("properties_name_json")
    private List<SkuJson> propertiesNameJson;

    public String getSkuId() {
        return skuId;
    }

    public String getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPropertiesName() {
        return propertiesName;
    }

    public List<SkuJson> getPropertiesNameJson() {
        return propertiesNameJson;
    }
}
