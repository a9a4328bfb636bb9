/*
 * Recipe detail bound from JSON, with the cooking steps read from the key zuofa into ProcedureItem
 * objects.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.activity.TastingRoomType;
import com.telvenor.model.tastingroom.ProcedureItem;

import java.io.Serializable;
import java.util.ArrayList;

public class RecipeContent implements Serializable {
    private static final long serialVersionUID = 5374884735483100983L;
    public String recipeId;
    public String recipeTitle;
    public String itemTitle;
    public String imageUrl;
    public String shareType;
    public String reason;
    public String introduction;
    public RecipeInformations[] informations;
    @JsonProperty("zuofa")
    public ArrayList<ProcedureItem> procedures;
    public String[] steps;
    public FoodItem[] foodItems;

    public FoodTag[] foodTags;
    public String thumbnail;
    public FoodDesc[] foodDescs;
    /**
     * A string code, not a number, so it is compared as text.
     */
    public String isHot;//0:普通茶食 1：新品 2：热品
    //针对底下tasting room页面的推荐内容所做的设置,兼容茶食页面的逻辑
    public TastingRoomType tastingRoomType = new TastingRoomType(2);
}
