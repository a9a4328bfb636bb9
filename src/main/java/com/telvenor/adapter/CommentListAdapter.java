/*
 * Shows a growing list of group-post comments, each row bound by a CommentViewHolder2 that is made
 * once per row view and kept in its tag. The adapter owns its list: clearComments and addComments
 * are the only ways to change it, and both redraw the list, so a new page of results is appended
 * after those already shown.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvenor.R;
import com.telvenor.model.symptomgroup.CommentInfo;
import com.telvenor.viewholder.CommentViewHolder2;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a group post; an item's id is its position, so a tapped row names its comment.
 */
public class CommentListAdapter extends BaseAdapter {
    private final Context context;
    private final ImageLoader imageLoader;
    private final CommentViewHolder2.OnCommentActionListener listener;
    private final List<CommentInfo> comments = new ArrayList<>();

    public CommentListAdapter(Context context, ImageLoader imageLoader, CommentViewHolder2.OnCommentActionListener listener) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    public void clearComments() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * Entries are copied into the adapter's own list; a null page adds nothing but still redraws.
     */
    public void addComments(List<CommentInfo> list) {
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
        CommentViewHolder2 holder;
        if (convertView == null) {
            // Inflated without a parent; the holder built here is stored in the view's tag so
            // later binds of a recycled view skip the view lookups.
            convertView = View.inflate(context, R.layout.list_item_group_comment, null);
            holder = new CommentViewHolder2(context, convertView, imageLoader, listener);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder2) convertView.getTag();
        }
        holder.bind(comments.get(position));
        return convertView;
    }
}
