/*
 * Shows a recycler list of DataFeed items. Each holder is bound with its feed and then with its
 * position.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.SolarTermViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SolarTermAdapter extends ContextRecyclerAdapter<SolarTermViewHolder> {
    List<DataFeed> feeds = new ArrayList<>();

    public SolarTermAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    @Override
    public void onBindViewHolder(SolarTermViewHolder holder, int position) {
        holder.bind(feeds.get(position));
        holder.applyPosition(position);
    }

    @Override
    public SolarTermViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Because the parent passed here is null, layout_ attributes on the layout's root are not
        // applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_solar_term, null);
        return new SolarTermViewHolder(context, itemView, callback);
    }

    /**
     * Null or empty lists are ignored, so this can't clear the list. Otherwise the caller's list
     * itself is kept and the list refreshed.
     */
    public void setFeeds(List<DataFeed> feeds) {
        if (feeds != null && feeds.size() > 0) {
            this.feeds = feeds;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

}
