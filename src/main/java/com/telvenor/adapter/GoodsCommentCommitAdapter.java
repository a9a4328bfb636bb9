/*
 * Shows goods comments in a recycler list, one row per comment, and passes each holder both its
 * comment and its row position.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.goods.GoodsComment;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.GoodsCommentCommitViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentCommitAdapter extends ContextRecyclerAdapter<GoodsCommentCommitViewHolder> {
    /**
     * Starts empty, so the list shows no rows before setComments.
     */
    private List<GoodsComment> comments = new ArrayList<>();

    public GoodsCommentCommitAdapter(Context context, Marker callback) {
        super(context, callback);
    }


    @Override
    public void onBindViewHolder(GoodsCommentCommitViewHolder holder, int position) {
        // The position is passed along with the comment so the holder has the index of the row it
        // fills.
        holder.bindComment(comments.get(position),position);
    }

    @Override
    public GoodsCommentCommitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_comment_commit, parent, false);
        return new GoodsCommentCommitViewHolder(context, view, callback);
    }


    /**
     * Stores the caller's list itself and refreshes. The argument must not be null, since
     * getItemCount calls size on it.
     */
    public void setComments(List<GoodsComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
