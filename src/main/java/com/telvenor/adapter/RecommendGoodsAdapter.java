/*
 * Builds a growing list of feed items for DataFeedViewHolder rows. refresh adds each new batch to
 * the end and clear empties the list, so a caller starting over calls clear before refresh.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.DataFeedViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendGoodsAdapter extends BaseRecyclerAdapter<DataFeedViewHolder> {

    List<DataFeed> dataFeeds = new ArrayList<>();

    public RecommendGoodsAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
    }

    public void refresh(List<DataFeed> datas) {
        // A null batch is ignored. Items are added, not replaced: a batch of 10 then a batch of 8
        // gives 18 rows.
        if (datas != null) {
            // The elements are copied into the adapter's own list, so later changes to the
            // caller's list do not affect the rows.
            dataFeeds.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // Empties the list and redraws, so the next refresh starts again from row 0.
        dataFeeds.clear();
        notifyDataSetChanged();
    }

    @Override
    public DataFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.item_data_feed, null);
        return new DataFeedViewHolder(context, itemView, viewHolderListener);
    }

    @Override
    public void onBindViewHolder(DataFeedViewHolder holder, int position) {
        holder.bind(dataFeeds.get(position));
    }

    @Override
    public int getItemCount() {
        return dataFeeds.size();
    }
}
