/*
 * Wraps a recipe list response, taking its payload from the JSON data key on top of BaseRoot.
 */
package com.telvenor.model.tastingroom;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;

public class RecipeRoot extends BaseRoot {
    private static final long serialVersionUID = 4738725844215311532L;

    @JsonProperty("data")
    public RecipeRootData recipeRootData;
}
