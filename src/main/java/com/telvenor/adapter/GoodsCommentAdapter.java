/*
 * Shows a growing list of goods comments in a RecyclerView, one item_goods_comment row per bean.
 * addComments appends and redraws the whole list; nothing here removes entries.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.goods.GoodsCommentBean;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.GoodsCommentViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentAdapter extends ContextRecyclerAdapter<GoodsCommentViewHolder> {

    private List<GoodsCommentBean> comments = new ArrayList<>();

    public GoodsCommentAdapter(Context context, Marker callback) {
        super(context, callback);
    }


    @Override
    public void onBindViewHolder(GoodsCommentViewHolder holder, int position) {
        holder.bind(comments.get(position));
    }

    @Override
    public GoodsCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row's layout params
        // without attaching it, leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_comment, parent, false);
        GoodsCommentViewHolder holder = new GoodsCommentViewHolder(context, view, callback);
        return holder;
    }

    public void addComments(List<GoodsCommentBean> list) {
        // The list must be non-null because it goes straight to addAll.
        comments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
