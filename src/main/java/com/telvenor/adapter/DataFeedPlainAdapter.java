/*
 * Holds DataFeed rows in its own list. addDataFeeds appends a batch, clearItems empties the list,
 * and each change calls a full notifyDataSetChanged.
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

public class DataFeedPlainAdapter extends ContextRecyclerAdapter<DataFeedViewHolder> {

    List<DataFeed> dataFeeds = new ArrayList<>();

    public DataFeedPlainAdapter(Context context, Marker callback) {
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
        // With no parent given to View.inflate, the item root's XML layout_ attributes are
        // dropped, and RecyclerView applies default layout params.
        View view = View.inflate(context, R.layout.item_data_feed, null);
        return new DataFeedViewHolder(context, view, callback);
    }


    public void addDataFeeds(List<DataFeed> dataFeeds) {
        if (dataFeeds != null) {
            // The elements are added to the adapter's own list instead of keeping the caller's
            // list. A null list changes nothing, and an empty one still redraws.
            this.dataFeeds.addAll(dataFeeds);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return dataFeeds.size();
    }

}
