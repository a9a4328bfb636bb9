/*
 * Lists DataFeed goods in a RecyclerView, one item_goods_list row each. refresh appends a page,
 * clear empties the list, and clearAndRrefresh replaces the contents in a single redraw. Each of
 * them calls notifyDataSetChanged, so every row is rebound.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.GoodsItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends BaseRecyclerAdapter<GoodsItemViewHolder> {
    private List<DataFeed> dataFeeds = new ArrayList<>();

    public GoodsListAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
    }

    public void refresh(List<DataFeed> dataFeedlist) {
        if (dataFeedlist != null) {
            // A null list is ignored, and existing items are kept because new ones are appended.
            dataFeeds.addAll(dataFeedlist);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        dataFeeds.clear();
        notifyDataSetChanged();
    }

    public void clearAndRrefresh(List<DataFeed> dataFeedList) {
        dataFeeds.clear();
        // The old items are cleared even when the new list is null, leaving an empty list.
        if (dataFeedList != null) {
            dataFeeds.addAll(dataFeedList);
        }
        notifyDataSetChanged();
    }

    @Override
    public GoodsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row gets no layout params from the RecyclerView at
        // this point.
        View view = View.inflate(context, R.layout.item_goods_list, null);
        return new GoodsItemViewHolder(context, view, viewHolderListener);
    }

    @Override
    public void onBindViewHolder(GoodsItemViewHolder holder, int position) {
        holder.bind(dataFeeds.get(position));
        // Padding is chosen by the holder from the index alone, so it follows the position, not
        // the item.
        holder.applyAlternatePadding(position);
    }

    @Override
    public int getItemCount() {
        return dataFeeds.size();
    }
}
