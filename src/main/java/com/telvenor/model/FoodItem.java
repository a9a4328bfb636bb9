/*
 * Serializable food record combining text fields, purchasable goods, related recipes and FoodTag
 * labels; Jackson fills it, with annotations where JSON keys differ from field names.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.activity.TastingRoomType;
import com.telvenor.model.goods.GoodsModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FoodItem implements Serializable {

    private static final long serialVersionUID = 2429606978681117405L;

    public String foodName;

    public String isHot;

    public String xing;

    public String desc;

    public String foodId;

    public String imageUrl;

    public String choose;

    public String avoid;

    /**
     * Each new instance gets its own TastingRoomType(1), so this field is non-null unless
     * replaced.
     */
    public TastingRoomType tastingRoomType = new TastingRoomType(1);

    public String nutrient;
    /**
     * is_purchasable arrives as an int, not a boolean.
     */
    @JsonProperty("is_purchasable")
    public int isPurchasable;

    @JsonProperty("commoditys")
    public ArrayList<GoodsModel> commoditys;

    public List<RecipeFitFootRoot> recipes;

    @JsonProperty("foodTags")
    public FoodTag[] foodTags;

    public String reason;
}
