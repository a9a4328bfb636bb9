/*
 * Response root for a recipe: BaseRoot supplies the shared fields, and the JSON key itemContent is
 * bound into a RecipeContent.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 食谱
 */

public class RecipeAndTeaRoot extends BaseRoot implements Serializable {
    private static final long serialVersionUID = -5707886917995172769L;

    @JsonProperty("itemContent")
    public RecipeContent recipeContent;


}
