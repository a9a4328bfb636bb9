/*
 * Wraps a recipe for the tasting room recommendations, repeating recipeId, itemTitle and imageUrl
 * beside the full RecipeContent.
 */
package com.telvenor.model;

import java.io.Serializable;

/**
 * 为了兼容tasting room页面食谱推荐内容
 */
public class RecipeFitFootRoot implements Serializable {
    private static final long serialVersionUID = 918747897238505836L;
    public String recipeId;
    public String itemTitle;
    public String imageUrl;

    public RecipeContent itemContent;
}
