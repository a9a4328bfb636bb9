/*
 * Holds the views of one coupon row: symbol, price, requirement, date, a use button and a divider
 * line. Only the divider is changed here, through setLineVisible.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.ui.Marker;

/**
 * 优惠券列表子项
 */
public class CouponItemViewHolder extends BaseItemViewHolder<Object> {
    @BindView(R.id.text_symbol)
    TextView symbolTextView;
    @BindView(R.id.text_price)
    TextView priceTextView;
    @BindView(R.id.text_need)
    TextView needTextView;
    @BindView(R.id.text_date)
    TextView dateTextView;
    @BindView(R.id.btn_use)
    Button useButton;
    @BindView(R.id.view_line)
    View lineView;

    public CouponItemViewHolder(Context context, View rootView, Marker listener) {
        super(context, rootView, listener);
    }

    /**
     * Hiding uses GONE, so the divider gives up its space in the layout instead of leaving a blank
     * gap.
     */
    public void setLineVisible(boolean visible){
        if (visible){
            lineView.setVisibility(View.VISIBLE);
        }else{
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(Object item) {

    }
}
