/*
 * Carries the recipes from the JSON lists key and a total read separately, so total need not equal
 * recipes.size().
 */
package com.telvenor.model.tastingroom;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 食谱下的数据
 */
public class RecipeRootData implements Serializable {
    private static final long serialVersionUID = -3681023719825730857L;
    @JsonProperty("lists")
    public ArrayList<Recipe> recipes;
    @JsonProperty("total")
    public int total;
}
