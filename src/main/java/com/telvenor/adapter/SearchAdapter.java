/*
 * Holds search results as DataFeedViewHolder rows. refresh adds each batch of results to the end
 * and clear empties the list, so a new search calls clear first.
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

public class SearchAdapter extends BaseRecyclerAdapter<DataFeedViewHolder>{

    List<DataFeed> dataFeeds = new ArrayList<>();
    public SearchAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
    }

    public void refresh(List<DataFeed> datas){
        // A null batch changes nothing. Batches add up, so results of 20 and then 20 more give 40
        // rows.
        if(datas!=null){
            // The items are copied into dataFeeds, so the caller may reuse or change its own list
            // afterwards.
            dataFeeds.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void clear(){
        // Drops every result and redraws, so the next refresh starts again from row 0.
        dataFeeds.clear();
        notifyDataSetChanged();
    }

    @Override
    public DataFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.item_data_feed,null);
        return new DataFeedViewHolder(context,itemView,viewHolderListener);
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
