/*
 * Backs a list view with one item_health row per user. setUsers replaces the whole list and
 * redraws.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.user.User;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.HealthViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HealthAdapter extends ContextListAdapter {

    List<User> users = new ArrayList<>();


    public HealthAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    public void setUsers(List<User> list) {
        // A null list becomes an empty one, so getCount and getItem never work on null.
        if (list == null) {
            list = new ArrayList<>();
        }
        // The caller's list is kept by reference, so later changes to it show on the next redraw.
        users = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HealthViewHolder holder;
        // A new view is inflated only when convertView is null. A recycled view is assumed to
        // carry a HealthViewHolder tag, which holds because every row here is built the same way.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_health, null);
            holder = new HealthViewHolder(context, convertView, callback);
            convertView.setTag(holder);
        } else {
            holder = (HealthViewHolder) convertView.getTag();
        }
        holder.bind((User) getItem(position));
        return convertView;
    }
}
