/*
 * Shows the home feed in a RecyclerView whose item view type is each DataFeed's style. Style 1
 * inflates an article card and every other style inflates a generic item card. onBindViewHolder
 * picks its bind call by checking the holder's class, so it matches whatever onCreateViewHolder
 * produced. The list can be replaced with setFeeds or extended with appendFeeds.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.HomeArticleViewHolder;
import com.telvenor.viewholder.HomeItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeFeedAdapter extends ContextRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * After setFeeds this is the caller's list itself, so appendFeeds adds into that same object.
     */
    List<DataFeed> feeds = new ArrayList();

    public void appendFeeds(List<DataFeed> feeds) {
        // Appends after the current items and redraws the whole list rather than only the inserted
        // range.
        this.feeds.addAll(feeds);
        notifyDataSetChanged();
    }

    /**
     * 数据非空时替换当前列表
     */
    public void setFeeds(List<DataFeed> feeds) {
        if (feeds != null && feeds.size() > 0) {
            this.feeds = feeds;
            notifyDataSetChanged();
        }
    }

    public HomeFeedAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    @Override public int getItemCount() {
        return feeds.size();
    }

    @Override public int getItemViewType(int position) {
        // The style doubles as the view type, so a style of 1 reaches the article branch of
        // onCreateViewHolder.
        return feeds.get(position).getStyle();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  HomeArticleViewHolder){
            ((HomeArticleViewHolder ) holder).bind(feeds.get(position));
        }else if(holder instanceof HomeItemViewHolder){
            ((HomeItemViewHolder) holder).bind(feeds.get(position));
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1, including unknown styles, falls back to the generic item
        // layout.
        if(viewType==1) {
            View view = View.inflate(context, R.layout.item_home_article, null);
            return new HomeArticleViewHolder(context, view, callback);
        }else{
            View view = View.inflate(context, R.layout.item_home, null);
            return new HomeItemViewHolder(context, view, callback);
        }
    }
}
