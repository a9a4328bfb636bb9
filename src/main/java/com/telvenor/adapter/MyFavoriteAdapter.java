/*
 * Lists favorite DataFeed entries in a RecyclerView, each row an item_data_feed view bound through
 * a DataFeedViewHolder.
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

public class MyFavoriteAdapter extends BaseRecyclerAdapter<DataFeedViewHolder> {
    List<DataFeed> dataFeeds = new ArrayList<>();

    public MyFavoriteAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
    }

    /**
     * Appends to the current entries instead of replacing them, so a full reload needs clear
     * first. Null is ignored, while an empty list still triggers a redraw.
     */
    public void refresh(List<DataFeed> data) {
        if (data != null) {
            dataFeeds.addAll(data);
            notifyDataSetChanged();

        }
    }

    public void clear() {
        dataFeeds.clear();
        notifyDataSetChanged();

    }

    @Override
    public DataFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_data_feed, null);
        return new DataFeedViewHolder(context, view, viewHolderListener);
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
