/*
 * Scene item whose itemContent is a RecipeContent, chosen when itemContentType is 2.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeName(value = "SceneItemRecipe")
public class SceneItemRecipe extends SceneItem {
    private static final long serialVersionUID = 4854486902657207056L;
    public RecipeContent itemContent;
}
