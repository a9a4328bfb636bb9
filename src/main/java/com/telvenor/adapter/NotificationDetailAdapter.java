/*
 * Holds one batch of NotificationDetail items in its own list and renders each row through
 * NotificationDetailViewHolder. setData clears the internal list and then adds the given items, so
 * later changes to the caller's list are not reflected. clearData empties the list. Both methods
 * notify the view.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvenor.R;
import com.telvenor.model.symptomgroup.NotificationDetail;
import com.telvenor.viewholder.NotificationDetailViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices of one load, replaced as a whole (setData) or emptied (clearData).
 */
public class NotificationDetailAdapter extends BaseAdapter {

    private final Context context;
    private final ImageLoader imageLoader;
    private final List<NotificationDetail> notifications = new ArrayList<>();

    public NotificationDetailAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public void setData(List<NotificationDetail> list) {
        notifications.clear();
        // Copies the elements into the adapter's own list rather than keeping the caller's list.
        notifications.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        notifications.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationDetailViewHolder holder;
        // The holder is created once per inflated view and kept in its tag; recycled views reuse
        // it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notification_detail, parent, false);
            // No header click listener is passed, unlike in NotificationListAdapter.
            holder = new NotificationDetailViewHolder(context, convertView, null);
            convertView.setTag(holder);
        } else {
            holder = (NotificationDetailViewHolder) convertView.getTag();
        }
        holder.bind(notifications.get(position));
        return convertView;
    }
}
