/*
 * Shows single interests, one InterestBean per item_disease row through InterestItemViewHolder.
 * setData adds items to the end. Two getters then read the subscribed items back, either as a new
 * list of beans or as a comma-separated string of their ids, in list order.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.InterestBean;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.InterestItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectInterestListAdapter extends BaseRecyclerAdapter<InterestItemViewHolder> {
    List<InterestBean> interestBeen = new ArrayList<>();
    public SelectInterestListAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
    }

    public void setData(List<InterestBean> data){
        // A null argument is ignored. Items are added to what is already there rather than
        // replacing it.
        if(data!=null){
            interestBeen.addAll(data);
            notifyDataSetChanged();
        }
    }


    @Override
    public InterestItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new InterestItemViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_disease,parent,false),viewHolderListener);
    }

    @Override
    public void onBindViewHolder(InterestItemViewHolder holder, int position) {
        holder.bind(interestBeen.get(position));
    }

    @Override
    public int getItemCount() {
        return interestBeen.size();
    }

    public List<InterestBean> getSelectInterest(){
        // A new list is built on each call, so callers may keep or change it freely.
        List<InterestBean> selectBeen = new ArrayList<>();
        for(InterestBean interestBean:interestBeen){
            if(interestBean.isSubscribe()){
                selectBeen.add(interestBean);
            }
        }
        return selectBeen;
    }

    /**
     * Joins the ids of subscribed items with commas. If ids 3 and 7 are subscribed, the builder
     * holds "3,7," and "3,7" is returned.
     */
    public String getSelectInterestString(){
        StringBuilder sb = new StringBuilder();
        for(InterestBean interestBean:interestBeen){
            if(interestBean.isSubscribe()){
                sb.append(interestBean.getId()).append(",");
            }
        }
        // The trailing comma is cut only when something was added. On an empty builder,
        // substring(0, -1) would throw, so an empty string is returned instead.
        if(!TextUtils.isEmpty(sb.toString())){
            return sb.toString().substring(0,sb.length()-1);
        }
        return sb.toString();

    }
}
