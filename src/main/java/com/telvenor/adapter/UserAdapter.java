/*
 * Shows users in a RecyclerView, one view_user_item row each. addUsers appends and redraws the
 * whole list.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.user.User;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.TestItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends ContextRecyclerAdapter<TestItemViewHolder> {


    List<User> users = new ArrayList<>();

    public UserAdapter(Context context, Marker callback) {
        super(context, callback);
    }


    @Override
    public void onBindViewHolder(TestItemViewHolder holder, int position) {
        holder.bind(users.get(position));
    }

    @Override
    public TestItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.view_user_item, parent, false);
        // The holder is given a null callback, so rows built here have no callback to report to.
        TestItemViewHolder holder = new TestItemViewHolder(context, view, null);
        return holder;
    }


    public void addUsers(List<User> list) {
        // The list must be non-null because it goes straight to addAll.
        users.addAll(list);
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {


        // Defers to the base class, so every row uses the same view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
