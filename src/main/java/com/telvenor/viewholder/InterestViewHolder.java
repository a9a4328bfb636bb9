/*
 * Shows up to three interests as check boxes in one row. bind first hides all three boxes, then
 * fills them in order from the list. Each filled box gets a click listener that writes its checked
 * state back into the InterestBean and reports the bean to an InterestListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.InterestBean;
import com.telvenor.ui.Marker;
import com.telvenor.util.EventTracker;

import java.util.List;

public class InterestViewHolder extends BaseItemViewHolder<List<InterestBean>> {

    @BindView(R.id.check1)
    CheckBox checkBox1;
    @BindView(R.id.check2)
    CheckBox checkBox2;
    @BindView(R.id.check3)
    CheckBox checkBox3;


    public InterestViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(List<InterestBean> interests) {
        // Hiding first means a reused row never shows boxes left over from a longer list. Only
        // lists of exactly one, two or three entries fill any box, so a list of four or more
        // leaves all three hidden.
        checkBox1.setVisibility(View.GONE);
        checkBox2.setVisibility(View.GONE);
        checkBox3.setVisibility(View.GONE);
        if (interests != null && interests.size() > 0) {
            if (interests.size() == 1) {
                bindCheckBox(checkBox1, interests.get(0));
            } else if (interests.size() == 2) {
                bindCheckBox(checkBox1, interests.get(0));
                bindCheckBox(checkBox2, interests.get(1));
            } else if (interests.size() == 3) {
                bindCheckBox(checkBox1, interests.get(0));
                bindCheckBox(checkBox2, interests.get(1));
                bindCheckBox(checkBox3, interests.get(2));
            }
        }
    }

    public void bindCheckBox(final CheckBox checkBox, final InterestBean bean) {
        // A null bean leaves its box hidden, as set by the reset in bind.
        if (bean != null) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(bean.getName());
            checkBox.setChecked(bean.isSubscribe());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener instanceof InterestViewHolder.InterestListener) {
                        int isSubscribe = 0;
                        // By the time onClick runs, the CheckBox has already toggled itself, so
                        // isChecked gives the new state. Only checking is tracked, not unchecking.
                        if (checkBox.isChecked()) {
                            EventTracker.clickCloudTagName(context, bean.getName(), bean.getId());
                            isSubscribe = 1;
                        }
                        bean.setIsSubscribe((isSubscribe == 1) ? 1 : 0);
                        ((InterestViewHolder.InterestListener) listener).onInterestChanged(bean);
                    }
                }
            });
        }
    }

    public static interface InterestListener extends Marker {
        public void onInterestChanged(InterestBean bean);
    }
}
