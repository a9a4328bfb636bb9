/*
 * Shows DataFeed rows with a separator line on every row except the last. setDataFeeds swaps in a
 * whole list, and the full redraw rebinds every row, so the hidden line moves to the new last row.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.DataFeedViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DataFeedLastDividerAdapter extends ContextRecyclerAdapter<DataFeedViewHolder> {

    List<DataFeed> dataFeeds = new ArrayList<>();

    public DataFeedLastDividerAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    @Override
    public void onBindViewHolder(DataFeedViewHolder holder, int position) {
        holder.bind(dataFeeds.get(position));
        // With three items, positions 0 and 1 get VISIBLE and position 2 gets GONE. The else
        // branch is needed because a reused holder may have been hidden before.
        if (position == getItemCount() - 1) {
            holder.setLineVisible(View.GONE);
        } else {
            holder.setLineVisible(View.VISIBLE);
        }
    }

    @Override
    public DataFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_data_feed, parent, false);
        return new DataFeedViewHolder(context, view, callback);
    }


    /**
     * 设置dataFeed 内容
     *
     * @param dataFeeds
     */
    public void setDataFeeds(List<DataFeed> dataFeeds) {
        // Null, an empty list and the same list object are all ignored, so rows cannot be cleared
        // through this method. Any other list is kept by reference.
        if (dataFeeds != null && dataFeeds.size() > 0 && this.dataFeeds != dataFeeds) {
            this.dataFeeds = dataFeeds;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return dataFeeds.size();
    }

}
