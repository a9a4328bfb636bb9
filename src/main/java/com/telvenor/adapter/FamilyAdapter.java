/*
 * Shows a recycler list of users, one family row per user, with the divider hidden under the last
 * row.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.user.User;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.FamilyItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FamilyAdapter extends ContextRecyclerAdapter<FamilyItemViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before setUsers.
     */
    List<User> users = new ArrayList<>();

    public FamilyAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    @Override
    public void onBindViewHolder(FamilyItemViewHolder holder, int position) {
        holder.bind(users.get(position));
        // Only the row bound at the last position hides its divider; every other row shows it.
        if (position == getItemCount() - 1) {
            holder.setLineVisible(View.GONE);
        } else {
            holder.setLineVisible(View.VISIBLE);
        }
    }


    @Override
    public FamilyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_family, parent, false);
        return new FamilyItemViewHolder(context, view, callback);
    }


    /**
     * Keeps the caller's list itself, not a copy, and doesn't refresh the view, so the caller must
     * notify after setting. A null argument keeps the current list.
     */
    public void setUsers(List<User> users) {
        if (users != null) {
            this.users = users;
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
