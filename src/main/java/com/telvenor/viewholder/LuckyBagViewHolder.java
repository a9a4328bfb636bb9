package com.telvenor.viewholder;

import android.view.View;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.fudai.LuckyBagModel;

/**
 * One of the user's lucky bags: its name, the day it was bought and its state; "查看方法" opens
 * the methods in the bag, "福袋详情" its web page.
 */
public class LuckyBagViewHolder implements View.OnClickListener {

    /** Told which of a bag's buttons was tapped. */
    public interface ItemActionListener {
        void onDetailClick(LuckyBagModel model);

        void onWebClick(LuckyBagModel model);
    }

    private final TextView nameTextView;
    private final TextView dateTextView;
    private final TextView stateTextView;
    private final ItemActionListener listener;
    private LuckyBagModel model;

    public LuckyBagViewHolder(View itemView, ItemActionListener listener) {
        this.listener = listener;
        nameTextView = (TextView) itemView.findViewById(R.id.text_lucky_bag_name);
        dateTextView = (TextView) itemView.findViewById(R.id.text_lucky_bag_date);
        stateTextView = (TextView) itemView.findViewById(R.id.text_lucky_bag_state);
        itemView.findViewById(R.id.btn_lucky_bag_methods).setOnClickListener(this);
        itemView.findViewById(R.id.btn_lucky_bag_web).setOnClickListener(this);
    }

    public void bind(LuckyBagModel model) {
        this.model = model;
        nameTextView.setText(model.fudaiName);
        dateTextView.setText(model.created);
        // 101 is the bag in use now, 3 one that has just opened (see MyLuckyBagListActivity)
        stateTextView.setText(model.status == 101 ? "使用中" : model.status == 3 ? "新开启" : "已结束");
    }

    @Override
    public void onClick(View v) {
        if (listener == null || model == null) {
            return;
        }
        if (v.getId() == R.id.btn_lucky_bag_methods) {
            listener.onDetailClick(model);
        } else {
            listener.onWebClick(model);
        }
    }
}
