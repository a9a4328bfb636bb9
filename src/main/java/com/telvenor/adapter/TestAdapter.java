/*
 * Shows a growing list of User rows in a RecyclerView. refresh appends users and redraws the list.
 * onCreateViewHolder inflates view_user_item without attaching it, since the RecyclerView attaches
 * rows itself. onBindViewHolder hands the user at each position to TestItemViewHolder.bind, and
 * the context field comes from BaseRecyclerAdapter.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.user.User;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.TestItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TestAdapter extends BaseRecyclerAdapter<TestItemViewHolder> {
    List<User> users = new ArrayList<>();

    public TestAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
    }

    /**
     * Appends rather than replaces: two calls with three users each leave six rows, and
     * getItemCount follows the list size.
     */
    public void refresh(List<User> users) {
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public TestItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.view_user_item, parent, false);
        // The holder gets null instead of the viewHolderListener passed to this adapter's
        // constructor, so rows built here carry no listener.
        return new TestItemViewHolder(context, headerView, null);
    }

    @Override
    public void onBindViewHolder(final TestItemViewHolder vh, int position) {
        vh.bind(users.get(position));

    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
