/*
 * Accumulates pages of NotificationDetail. addNotifications appends each loaded page to the end,
 * and clearNotifications empties the list before a fresh load. Rows are bound through
 * NotificationDetailViewHolder, which receives the HeaderClickListener.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvenor.R;
import com.telvenor.model.symptomgroup.NotificationDetail;
import com.telvenor.viewholder.HeaderClickListener;
import com.telvenor.viewholder.NotificationDetailViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the user's notices (likes and comments on what they posted), appended as they load; a
 * tap on a row's head image goes to the HeaderClickListener.
 */
public class NotificationListAdapter extends BaseAdapter {

    private final Context context;
    private final HeaderClickListener listener;
    private final List<NotificationDetail> notifications = new ArrayList<>();

    public NotificationListAdapter(Context context, HeaderClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends rather than replaces, e.g. pages of 20 and 15 give 35 rows; call clearNotifications
     * before reloading from the first page, or the same rows appear twice.
     */
    public void addNotifications(List<NotificationDetail> page) {
        notifications.addAll(page);
        notifyDataSetChanged();
    }

    public void clearNotifications() {
        notifications.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    /**
     * null outside the list (a header or footer row).
     */
    @Override
    public Object getItem(int position) {
        // With 10 items, position 10 or -1 returns null instead of throwing.
        return position >= 0 && position < notifications.size() ? notifications.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationDetailViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notification_detail, parent, false);
            // The holder is built once per inflated view with the shared listener and kept in the
            // tag for recycled rows.
            holder = new NotificationDetailViewHolder(context, convertView, listener);
            convertView.setTag(holder);
        } else {
            holder = (NotificationDetailViewHolder) convertView.getTag();
        }
        holder.bind(notifications.get(position));
        return convertView;
    }
}
