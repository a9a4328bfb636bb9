/*
 * Shows coupon rows from item_coupon with no bound data. The row count is fixed at ten, and
 * binding only sets the line visibility of each row.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.CouponItemViewHolder;

/**
 * Description :优惠券adapter
 */

public class CouponAdapter extends ContextRecyclerAdapter<CouponItemViewHolder> {

    public CouponAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    @Override
    public void onBindViewHolder(CouponItemViewHolder holder, int position) {
        // Passes true only for the last position: with ten rows, position 9 gets true and
        // positions 0 to 8 get false.
        holder.setLineVisible(position == getItemCount() - 1);
    }

    @Override
    public CouponItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
        return new CouponItemViewHolder(context, view, callback);
    }

    @Override
    public int getItemCount() {
        return 10;
    }
}
