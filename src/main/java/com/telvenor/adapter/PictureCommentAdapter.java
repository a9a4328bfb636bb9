/*
 * Backs a list of one picture's comments. setData replaces the whole content. getView keeps a
 * CommentViewHolder in each row's tag and binds the comment at that position. Every holder gets
 * the same delete listener passed in at construction.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvenor.R;
import com.telvenor.model.symptomgroup.PictureComment;
import com.telvenor.viewholder.CommentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a picture, replaced whole by each load of its detail.
 */
public class PictureCommentAdapter extends BaseAdapter {
    private final Context context;
    private final CommentViewHolder.OnDeleteListener listener;
    private final List<PictureComment> comments = new ArrayList<>();

    public PictureCommentAdapter(Context context, CommentViewHolder.OnDeleteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<PictureComment> list) {
        // Clearing first makes each call a full replacement; a null list leaves the adapter empty
        // but still notifies.
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            // A holder is made only with a new row and kept in its tag, so a recycled row is
            // rebound rather than searched again.
            convertView = View.inflate(context, R.layout.list_item_picture_comment, null);
            holder = new CommentViewHolder(convertView, listener);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        holder.bind(comments.get(position));
        return convertView;
    }
}
