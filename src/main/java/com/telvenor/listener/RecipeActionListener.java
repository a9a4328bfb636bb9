package com.telvenor.listener;

/**
 * Told by the food and recipe pages' lists when a recipe changed, so the page reloads.
 */
public interface RecipeActionListener {
    void onRecipeChanged();
}
