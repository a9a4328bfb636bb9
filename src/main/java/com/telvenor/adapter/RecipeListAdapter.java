/*
 * Collects recipes page by page through addData and clearData. Each recipe is drawn as a one-line
 * title row by FoodViewHolder, and a tap on it goes to the listener.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvenor.R;
import com.telvenor.model.tastingroom.Recipe;
import com.telvenor.viewholder.FoodViewHolder;
import com.telvenor.viewholder.RecipeItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipes of a food, page after page; a tapped row (tagged with its Recipe) goes to the listener.
 */
public class RecipeListAdapter extends BaseAdapter {
    private final Context context;
    private final RecipeItemViewHolder.OnRecipeClickListener listener;
    private final List<Recipe> recipes = new ArrayList<Recipe>();

    public RecipeListAdapter(Context context, RecipeItemViewHolder.OnRecipeClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends in order; a null page adds nothing but still redraws.
     */
    public void addData(List<Recipe> data) {
        if (data != null) {
            recipes.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        recipes.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recipes.size();
    }

    @Override
    public Object getItem(int position) {
        return recipes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row, and convertView is not reused.
        View view = View.inflate(context, R.layout.item_food_row, null);
        Recipe recipe = recipes.get(position);
        new FoodViewHolder(view).bind(null, recipe.recipeTitle);
        // The listener receives only the view, so it gets the Recipe back from this tag.
        view.setTag(recipe);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.goToRecipeDetail(v);
            }
        });
        return view;
    }
}
