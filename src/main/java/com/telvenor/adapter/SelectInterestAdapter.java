/*
 * Shows interests grouped into rows, where each row gets a whole List of InterestBean through
 * InterestViewHolder. setData adds groups to the end. getSelectInterest later walks every group
 * and gathers the beans marked as subscribed.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.InterestBean;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.InterestViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectInterestAdapter extends BaseRecyclerAdapter<InterestViewHolder> {
    List<List<InterestBean>> interestLists = new ArrayList<>();
    /**
     * Buffer reused by getSelectInterest, which clears and refills it on every call.
     */
    List<InterestBean> interestBeen = new ArrayList<>();
    public SelectInterestAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);

    }

    public void setData(List<List<InterestBean>> interests){
        if(interests!=null){
            // Groups are added, not replaced, so calling setData twice shows both sets. A null
            // argument is ignored.
            interestLists.addAll(interests);
            notifyDataSetChanged();
        }
    }

    @Override
    public InterestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View interestView = LayoutInflater.from(context).inflate(R.layout.item_interest,parent,false);
        return new InterestViewHolder(context,interestView,viewHolderListener);
    }

    @Override
    public void onBindViewHolder(InterestViewHolder holder, int position) {
        holder.bind(interestLists.get(position));
    }

    @Override
    public int getItemCount() {
        return interestLists.size();
    }

    /**
     * Collects subscribed beans row by row, in order. Rows [[a(subscribed), b], [c(subscribed)]]
     * give [a, c]. The same list object comes back each time and is cleared on the next call, so
     * callers should copy it if they keep it.
     */
    public List<InterestBean> getSelectInterest(){
        interestBeen.clear();
        for (List<InterestBean> interests:interestLists) {
            for (InterestBean interestBean:interests){
                if(interestBean.isSubscribe()){
                    interestBeen.add(interestBean);
                }
            }
        }
        return interestBeen;
    }
}
