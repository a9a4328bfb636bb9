package com.telvenor.viewholder;

import android.view.View;

import com.telvenor.R;

/**
 * The end of a plan's list: the button that ends the improvement plan.
 */
public class PlanFooterHolder {

    public interface PlanFooterListener {
        void onEndPlanClick();
    }

    public PlanFooterHolder(View itemView, final PlanFooterListener listener) {
        itemView.findViewById(R.id.btn_end_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEndPlanClick();
                }
            }
        });
    }
}
