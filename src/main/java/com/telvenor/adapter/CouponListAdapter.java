package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.CouponItemViewHolder;

/**
 * Shows coupon rows through CouponItemViewHolder; each bind sets only the divider, and no coupon
 * data is passed in.
 */
public class CouponListAdapter extends BaseRecyclerAdapter<CouponItemViewHolder> {

    public CouponListAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
    }

    @Override
    public CouponItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_coupon,parent,false);
        return new CouponItemViewHolder(context,itemView ,viewHolderListener);
    }

    @Override
    public void onBindViewHolder(CouponItemViewHolder holder, int position) {
        // The flag is true only for the final row, position 9 given the fixed count of 10.
        holder.setLineVisible(position==getItemCount()-1);
    }

    @Override
    public int getItemCount() {
        // The count is a constant and is not tied to any data list.
        return 10;
    }
}
