/*
 * Shows interests in rows, one row per group list of InterestBean, and collects the ones marked
 * subscribed across every group. Groups are only ever appended.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.InterestBean;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.InterestViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InterestAdapter extends ContextRecyclerAdapter<InterestViewHolder> {
    List<List<InterestBean>> groups = new ArrayList<>();
    /**
     * This list is reused by each getSubscribedInterests call.
     */
    List<InterestBean> subscribedInterests = new ArrayList<>();

    /**
     * Clears and refills the shared field on each call, in group order and then item order. A list
     * returned earlier therefore changes on the next call.
     */
    public List<InterestBean> getSubscribedInterests() {
        subscribedInterests.clear();
        for (List<InterestBean> group : groups) {
            for (InterestBean interest : group) {
                if (interest.isSubscribe()) {
                    subscribedInterests.add(interest);
                }
            }
        }
        return subscribedInterests;
    }

    public InterestAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    @Override
    public void onBindViewHolder(InterestViewHolder holder, int position) {
        // Each row is handed a whole group list.
        holder.bind(groups.get(position));
    }


    @Override
    public InterestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InterestViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_interest, parent, false), callback);


    }

    /**
     * Appends rather than replaces. A null argument is ignored and no refresh happens.
     */
    public void addInterestGroups(List<List<InterestBean>> groups) {
        if (groups != null) {
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
