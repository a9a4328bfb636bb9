/*
 * Backs a plain list view with users, one row per user, and reuses recycled rows through the
 * holder kept in each view's tag.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.user.User;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.SelectUserViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectUserAdapter extends ContextListAdapter {
    /**
     * Starts as the empty list set in the constructor.
     */
    List<User> users;

    public SelectUserAdapter(Context context, Marker callback) {
        super(context, callback);
        users = new ArrayList<>();
    }


    /**
     * Stores the caller's list itself and refreshes. It must not be null, since getCount calls
     * size on it.
     */
    public void setUsers(List<User> users) {
        this.users = users;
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
        // Ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectUserViewHolder holder;
        // A single row layout is used, so any recycled view's tag holds a SelectUserViewHolder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_user, null);
            holder = new SelectUserViewHolder(context, convertView, callback);
            convertView.setTag(holder);
        } else {
            holder = (SelectUserViewHolder) convertView.getTag();

        }
        holder.bind((User) getItem(position));

        return convertView;
    }
}
