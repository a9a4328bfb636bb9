/*
 * Shows one interest as a tappable row with its name and a tick that is visible only while the
 * interest is subscribed. A tap toggles the subscription on the InterestBean itself and reports
 * the changed bean to the listener, but only if the listener is an
 * InterestViewHolder.InterestListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.InterestBean;
import com.telvenor.ui.Marker;

public class InterestItemViewHolder extends BaseItemViewHolder<InterestBean> {
    @BindView(R.id.linear_parent)
    LinearLayout parentLinearLayout;
    @BindView(R.id.text_name)
    TextView nameTextView;
    @BindView(R.id.img_select)
    ImageView selectImageView;

    public InterestItemViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(final InterestBean bean) {
        if (bean != null) {
            nameTextView.setText(bean.getName());
            if (bean.isSubscribe()) {
                selectImageView.setVisibility(View.VISIBLE);
            } else {
                selectImageView.setVisibility(View.GONE);
            }
            parentLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tick is not redrawn here; the row shows the new state only when bind
                    // runs again with the updated bean. For example, a tap on a subscribed bean
                    // sets it to 0 and sends it to the listener.
                    if (bean.isSubscribe()) {
                        bean.setIsSubscribe(0);
                    } else {
                        bean.setIsSubscribe(1);
                    }
                    if (listener != null && listener instanceof InterestViewHolder.InterestListener) {
                        ((InterestViewHolder.InterestListener) listener).onInterestChanged(bean);
                    }
                }
            });
        }
    }
}
