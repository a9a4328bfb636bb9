/*
 * Shows a list of DataFeed entries as sections. Each feed becomes a section whose header binds the
 * feed itself and whose rows are that feed's goods, drawn with the data feed row layout. refresh
 * swaps in a new list and redraws, and headers and rows index straight into dataFeeds by section
 * and position. No section has a footer.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.utils.EmptyUtils;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.HomeHealthItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomePlanAdapter extends BaseSectionedRecyclerAdapter {
    List<DataFeed> dataFeeds = new ArrayList<>();


    public HomePlanAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
    }


    /**
     * Null or empty input is ignored, so the previous feeds stay on screen; otherwise the caller's
     * list object is kept, not copied.
     */
    public void refresh(List<DataFeed> dataFeeds) {
        if (!EmptyUtils.isEmpty(dataFeeds)) {
            this.dataFeeds = dataFeeds;
            notifyDataSetChanged();
        }

    }

    @Override
    protected int getSectionCount() {
        return dataFeeds.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A feed whose goods are null gets a header and no rows.
        return dataFeeds.get(section).getGoods() != null ? dataFeeds.get(section).getGoods().size() : 0;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_health_item, parent, false);
        HomeHealthItemViewHolder homeHealthItemViewHolder = new HomeHealthItemViewHolder(context, view, viewHolderListener);
        return homeHealthItemViewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_data_feed, parent, false);
        DataFeedViewHolder dataFeedViewHolder = new DataFeedViewHolder(context, view, viewHolderListener);
        return dataFeedViewHolder;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        ((HomeHealthItemViewHolder) holder).bind(dataFeeds.get(section));
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    /**
     * Every row shows its cart control, and only a section's last row hides its divider. With
     * three goods, positions 0 and 1 keep the line and position 2 gets GONE. Both states are set
     * on every bind because the RecyclerView reuses holders between rows.
     */
    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
        DataFeedViewHolder dataFeedViewHolder = (DataFeedViewHolder) holder;
        dataFeedViewHolder.bind(dataFeeds.get(section).getGoods().get(position));
        dataFeedViewHolder.setCartVisible(true);
        if (position == getItemCountForSection(section) - 1) {
            dataFeedViewHolder.setLineVisible(View.GONE);
        } else {
            dataFeedViewHolder.setLineVisible(View.VISIBLE);
        }

    }


}
