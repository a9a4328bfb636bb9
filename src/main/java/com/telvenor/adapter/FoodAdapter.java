/*
 * Flattens a food and its recipes into one list of rows, rebuilt from both sources whenever either
 * is set, so setFood and setRecipes may come in any order. Each row is an Object array of kind,
 * label, text and tag; getView binds label and text through a FoodViewHolder and sends taps, by
 * kind, either to the recipe screen or to the listener.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvenor.R;
import com.telvenor.activity.RecipeActivity;
import com.telvenor.model.FoodItem;
import com.telvenor.model.RecipeContent;
import com.telvenor.model.goods.GoodsModel;
import com.telvenor.model.tastingroom.BuyItem;
import com.telvenor.model.tastingroom.Recipe;
import com.telvenor.model.tastingroom.RecipeRootData;
import com.telvenor.viewholder.FoodViewHolder;
import com.telvenor.viewholder.RecipeViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The old food page's list: what the food is good for and what to avoid, its recipes (a tap opens
 * one, the last row all of them) and its products (a tap buys one, the last row shows more).
 */
public class FoodAdapter extends BaseAdapter {
    /**
     * Row kinds stored in slot 0 of each row; KIND_TEXT rows take no taps.
     */
    private static final int KIND_TEXT = 0, KIND_RECIPE = 1, KIND_ALL = 2, KIND_BUY = 3, KIND_MORE = 4;
    private static final int REQUEST_RECIPE = 9001;

    private final Context context;
    private final FoodViewHolder.Listener listener;
    private FoodItem food;
    private RecipeRootData recipes;
    /**
     * Each entry is {kind, label, text, tag}; the tag is a Recipe for recipe rows, a BuyItem for
     * product rows and null otherwise.
     */
    private final List<Object[]> rows = new ArrayList<Object[]>();

    public FoodAdapter(Context context, FoodViewHolder.Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setFood(FoodItem food) {
        this.food = food;
        build();
    }

    public void setRecipes(RecipeRootData recipes) {
        this.recipes = recipes;
        build();
    }

    private void add(int kind, String label, String text, Object tag) {
        rows.add(new Object[]{kind, label, text, tag});
    }

    /**
     * Rows go in this order: text rows, recipe rows and their closing row, then product rows and
     * theirs. For example, a food with choose and avoid set, two recipes with total 10 and one
     * product gives seven rows: 宜, 忌, the two recipes, "查看全部10个食谱", the product and "更多商品".
     */
    private void build() {
        rows.clear();
        if (food != null) {
            if (!TextUtils.isEmpty(food.choose)) add(KIND_TEXT, "宜", food.choose, null);
            if (!TextUtils.isEmpty(food.avoid)) add(KIND_TEXT, "忌", food.avoid, null);
            if (!TextUtils.isEmpty(food.nutrient)) add(KIND_TEXT, "营养", food.nutrient, null);
        }
        if (recipes != null && recipes.recipes != null && !recipes.recipes.isEmpty()) {
            String label = "相关食谱";
            for (Recipe recipe : recipes.recipes) {
                add(KIND_RECIPE, label, recipe.recipeTitle, recipe);
                // Only the first row of a section carries the section label; the rows after it get
                // null.
                label = null;
            }
            add(KIND_ALL, null, String.format("查看全部%d个食谱", recipes.total), null);
        }
        if (food != null && food.commoditys != null && !food.commoditys.isEmpty()) {
            String label = "相关商品";
            for (GoodsModel goods : food.commoditys) {
                // Each product becomes a BuyItem holding its numIid and name, which later serves
                // as the row's view tag.
                BuyItem item = new BuyItem();
                item.itemId = goods.numIid;
                item.title = goods.name;
                add(KIND_BUY, label, goods.name + "  ¥" + goods.price, item);
                label = null;
            }
            add(KIND_MORE, null, "更多商品", null);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's tag, not the row itself: a Recipe, a BuyItem or null.
        return rows.get(position)[3];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object[] row = rows.get(position);
        View view = View.inflate(context, R.layout.item_food_row, null);
        new FoodViewHolder(view).bind((String) row[1], (String) row[2]);
        // The tag lets the listener's onBuy read the BuyItem back from the tapped view.
        view.setTag(row[3]);
        final int kind = (Integer) row[0];
        if (kind != KIND_TEXT) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (kind == KIND_RECIPE) {
                        Recipe recipe = (Recipe) row[3];
                        RecipeContent content = new RecipeContent();
                        content.recipeId = recipe.recipeId;
                        content.recipeTitle = recipe.recipeTitle;
                        content.imageUrl = recipe.imageUrl;
                        // Opens the recipe with the request code REQUEST_RECIPE, passing a
                        // RecipeContent whose id, title and image URL are copied from the Recipe.
                        RecipeActivity.startForResult(context, REQUEST_RECIPE, content, false);
                    } else if (kind == KIND_ALL) {
                        ((RecipeViewHolder.Listener) listener).onAll(v);
                    } else if (kind == KIND_BUY) {
                        listener.onBuy(v);
                    } else {
                        // The remaining kind is KIND_MORE, since text rows get no click listener
                        // at all.
                        listener.onMore(v);
                    }
                }
            });
        }
        return view;
    }
}
