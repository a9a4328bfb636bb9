/*
 * Shows DataFeed entries as recipe rows. Each bind passes the row's position and the total count
 * to the holder's updateDividers.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.RecipeItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecipeItemAdapter extends ContextRecyclerAdapter<RecipeItemViewHolder> {

    private List<DataFeed> dataFeeds = new ArrayList<>();

    public RecipeItemAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    @Override
    public void onBindViewHolder(RecipeItemViewHolder holder, int position) {
        holder.bind(dataFeeds.get(position));
        // Runs on every bind. Because notifyDataSetChanged rebinds all rows, a row that stops
        // being last receives the new count.
        holder.updateDividers(position,getItemCount());
    }

    @Override
    public RecipeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_recipe_item, null);
        return new RecipeItemViewHolder(context, view, callback);
    }


    public void setDataFeeds(List<DataFeed> dataFeeds) {
        if (dataFeeds != null) {
            // Keeps the caller's list by reference and ignores null. An empty list is accepted and
            // shows no rows.
            this.dataFeeds = dataFeeds;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return dataFeeds.size();
    }

}
