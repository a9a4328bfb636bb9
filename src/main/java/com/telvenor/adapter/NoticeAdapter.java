/*
 * Shows NoticeBean rows from item_notice. setNotices replaces the whole list and redraws every
 * row.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.message.NoticeBean;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.NoticeViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 通知页面adapter
 */

public class NoticeAdapter extends ContextRecyclerAdapter<NoticeViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before any data is set.
     */
    List<NoticeBean> notices = new ArrayList<>();

    public NoticeAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        holder.bind(notices.get(position));
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);
        // Inflating against the parent with attachToRoot false applies the item's XML layout
        // params and leaves attaching to RecyclerView.
        return new NoticeViewHolder(context, view, callback);
    }

    public void setNotices(List<NoticeBean> notices) {
        // Keeps the caller's list itself with no null check. After setNotices(null), getItemCount
        // would throw NullPointerException.
        this.notices = notices;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }
}
