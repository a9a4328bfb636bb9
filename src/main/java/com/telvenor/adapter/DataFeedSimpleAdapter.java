/*
 * Appends DataFeed rows batch by batch into an internal list that clearItems can empty. Each
 * change redraws every row.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.DataFeedViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DataFeedSimpleAdapter extends ContextRecyclerAdapter<DataFeedViewHolder> {

    List<DataFeed> dataFeeds = new ArrayList<>();

    public DataFeedSimpleAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    public void clearItems() {
        dataFeeds.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DataFeedViewHolder holder, int position) {
        holder.bind(dataFeeds.get(position));
    }

    @Override
    public DataFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a root, so the layout_ attributes on the item XML root are not applied
        // and RecyclerView gives the view default params.
        View view = View.inflate(context, R.layout.item_data_feed, null);
        return new DataFeedViewHolder(context, view, callback);
    }


    public void addDataFeeds(List<DataFeed> dataFeeds) {
        if (dataFeeds != null) {
            // addAll copies the element references into this adapter's list, so the caller's list
            // is not held. Null is ignored, and an empty batch still triggers a redraw.
            this.dataFeeds.addAll(dataFeeds);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return dataFeeds.size();
    }

}
