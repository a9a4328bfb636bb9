/*
 * Shows a flat list of interests and reports the subscribed ones, either as a new list or as their
 * ids joined by commas. Interests are only appended, never replaced.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.InterestBean;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.InterestItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InterestItemAdapter extends ContextRecyclerAdapter<InterestItemViewHolder> {
    /**
     * Starts empty; only addInterests adds to it.
     */
    List<InterestBean> interests = new ArrayList<>();


    public InterestItemAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    /**
     * Builds a new list on every call and keeps list order.
     */
    public List<InterestBean> getSubscribedInterests() {
        List<InterestBean> interestBeans = new ArrayList<>();
        for (InterestBean interest : interests) {
            if (interest.isSubscribe()) {
                interestBeans.add(interest);
            }
        }
        return interestBeans;
    }

    /**
     * Example: subscribed ids 3 and 7 build "3,7,", which is trimmed to "3,7". With none
     * subscribed the result is an empty string.
     */
    public String getSubscribedIdsString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (InterestBean interest : interests) {
            if (interest.isSubscribe()) {
                stringBuilder.append(interest.getId());
                stringBuilder.append(",");
            }
        }
        // Drop the trailing separator
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            return stringBuilder.toString().substring(0, stringBuilder.length() - 1);
        }
        return stringBuilder.toString();

    }

    @Override
    public void onBindViewHolder(InterestItemViewHolder holder, int position) {
        holder.bind(interests.get(position));
    }


    @Override
    public InterestItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InterestItemViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_disease, parent, false), callback);


    }

    /**
     * Duplicates are kept as given. A null list is ignored and no refresh happens.
     */
    public void addInterests(List<InterestBean> interests) {
        if (interests != null) {
            this.interests.addAll(interests);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        return interests.size();
    }
}
