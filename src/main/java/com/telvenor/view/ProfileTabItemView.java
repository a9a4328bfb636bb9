/*
 * A tab item that behaves like TabItemView, except that after each setData it restyles the third
 * total-count label with white text on a yellow background drawable.
 */
package com.telvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telvenor.R;
import com.telvenor.bean.TabCountBean;

public class ProfileTabItemView extends TabItemView implements View.OnClickListener {

    public ProfileTabItemView(Context context) {
        this(context, null);
    }

    public ProfileTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setData(TabCountBean tabCountBean) {
        // The superclass fills in the data first, so these colours override any styling it applied
        // to that label.
        super.setData(tabCountBean);
        thirdTotalNumTextView.setTextColor(getResources().getColor(R.color.white_1));
        thirdTotalNumTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_bg_yellow));
    }


}
