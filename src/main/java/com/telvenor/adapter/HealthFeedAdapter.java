/*
 * Builds a sectioned RecyclerView list on BaseSectionAdapter: each DataFeed becomes a section
 * header, and that feed's goods become the section's items. The base class asks for section and
 * item counts, creates header and item holders, and binds them by section and item index, all
 * looked up in feeds. No section has a footer, so the footer hooks create and bind nothing.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.ui.Marker;
import com.telvenor.util.ListUtil;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.HomeHealthItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表：分组为健康项，子项为该项下的商品
 */
public class HealthFeedAdapter extends BaseSectionAdapter {
    /**
     * The section index equals the index in this list, and setFeeds replaces the list wholesale.
     */
    List< DataFeed> feeds = new ArrayList<>();

    public HealthFeedAdapter(Context context, Marker listener) {
        super(context, listener);
    }

    @Override protected int getItemCountForSection(int groupIndex) {
        // A feed with null goods becomes a header with no items.
        if (feeds.get(groupIndex).getGoods() != null) {
            return feeds.get(groupIndex).getGoods().size();
        } else {
            return 0;
        }
    }

    @Override protected int getSectionCount() {
        return feeds.size();
    }

    protected boolean isGroupSticky(int groupIndex) {
        return false;
    }

    /**
     * Returning false for every section keeps footers out of the list.
     */
    @Override protected boolean hasFooterInSection(int groupIndex) {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View headerView =
                LayoutInflater.from(context).inflate(R.layout.item_home_health_item, parent, false);
        return new HomeHealthItemViewHolder(context, headerView, listener);
    }

    @Override protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent,
                                                                      int viewType) {
        View brandGoodsView =
                LayoutInflater.from(context).inflate(R.layout.item_data_feed, parent, false);
        return new DataFeedViewHolder(context, brandGoodsView, listener);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int groupIndex) {
        ((HomeHealthItemViewHolder) holder).bind(feeds.get(groupIndex));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int groupIndex,
                                       int itemIndex) {
        DataFeedViewHolder goodsHolder = (DataFeedViewHolder) holder;
        goodsHolder.bind(feeds.get(groupIndex).getGoods().get(itemIndex));
        // The cart button is always shown in this list.
        goodsHolder.setCartVisible(true);
        // The divider is hidden only under the last item of each section. For example, with 3
        // goods, items 0 and 1 show the line and item 2 hides it.
        if (itemIndex == getItemCountForSection(groupIndex) - 1) {
            goodsHolder.setLineVisible(View.GONE);
        } else {
            goodsHolder.setLineVisible(View.VISIBLE);
       }
    }

    @Override protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int viewType) {
    }

    public void setFeeds(List<DataFeed> feeds) {
        // Null or empty input is ignored, so the current feeds stay on screen.
        if (!ListUtil.isEmpty(feeds)) {
            this.feeds = feeds;
            notifyDataSetChanged();
        }
    }
}
