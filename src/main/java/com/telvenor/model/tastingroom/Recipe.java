/*
 * Holds one recipe entry decoded from JSON, including its tags as a FoodTag array and a sort
 * value.
 */
package com.telvenor.model.tastingroom;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.FoodTag;

import java.io.Serializable;

public class Recipe implements Serializable {
    private static final long serialVersionUID = -6964212527390259908L;

    //<editor-fold desc="对应字段">
    //API接口返回字段名
    @JsonProperty("recipe_id")
    public String recipeId;
    @JsonProperty("recipe_title")
    public String recipeTitle;
    @JsonProperty("recipe_img")
    public String imageUrl;
    @JsonProperty("tags")
    public FoodTag[] foodTags;
    /**
     * Left at 0 when the JSON has no sort key.
     */
    @JsonProperty("sort")
    public int sort;
    //</editor-fold>

}
