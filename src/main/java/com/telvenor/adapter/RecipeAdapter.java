/*
 * Shows feed items as recipe rows. setDataFeedList replaces the list, and each bind fills a
 * RecipeItemViewHolder with its item and tells it where that item sits in the list.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.RecipeItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecipeAdapter extends BaseRecyclerAdapter<RecipeItemViewHolder> {
    private List<DataFeed> dataFeedList = new ArrayList<>();

    public RecipeAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
    }

    public void setDataFeedList(List<DataFeed> dataFeedList) {
        // A null list is ignored. A non-null list is kept as is, not copied.
        if (dataFeedList != null) {
            this.dataFeedList = dataFeedList;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecipeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent ViewGroup, so no layout params from the list are
        // applied while inflating.
        View itemView = View.inflate(context, R.layout.item_recipe_item, null);
        return new RecipeItemViewHolder(context, itemView, viewHolderListener);
    }

    @Override
    public void onBindViewHolder(RecipeItemViewHolder holder, int position) {
        holder.bind(dataFeedList.get(position));
        // The holder gets both its position and the total count, so it can draw its dividers
        // differently for the first or last row.
        holder.updateDividers(position, getItemCount());
    }

    @Override
    public int getItemCount() {
        return dataFeedList.size();
    }
}
