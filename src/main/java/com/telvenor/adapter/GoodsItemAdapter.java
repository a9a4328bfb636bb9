/*
 * Lists goods data feeds in a RecyclerView. setItems replaces the contents, addItems appends a
 * batch and clear empties the list, and each call redraws the whole list.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.GoodsItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsItemAdapter extends ContextRecyclerAdapter<GoodsItemViewHolder> {

    private List<DataFeed> items = new ArrayList<>();

    public GoodsItemAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<DataFeed> dataFeeds) {
        // Clearing happens first, so a null list empties the adapter rather than keeping the old
        // items.
        items.clear();
        if (dataFeeds != null) {
            items.addAll(dataFeeds);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(GoodsItemViewHolder holder, int position) {
        holder.bind(items.get(position));
        // Padding depends on position and is reapplied on every bind, because recycled holders
        // move between positions.
        holder.applyAlternatePadding(position);
    }

    @Override
    public GoodsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout attributes are dropped and the
        // RecyclerView supplies default layout params.
        View view = View.inflate(context, R.layout.item_goods_list, null);
        GoodsItemViewHolder viewHolder = new GoodsItemViewHolder(context, view, callback);
        return viewHolder;
    }

    public void addItems(List<DataFeed> items) {
        // A null list is ignored and triggers no redraw.
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
