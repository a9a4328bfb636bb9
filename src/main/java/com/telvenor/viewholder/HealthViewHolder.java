/*
 * Shows a User in a single HFOptionView, with the name as title, getTizhiString as description and
 * the head image as a circular icon. The row is made non-clickable.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.user.User;
import com.telvenor.ui.Marker;
import com.telvenor.widget.HFOptionView;

/**
 * Description  shows a user's name, constitution and avatar in an option view
 */

public class HealthViewHolder extends BaseViewHolder<User> {
    @BindView(R.id.option)
    HFOptionView optionView;

    public HealthViewHolder(Context context, View topView, Marker listener) {
        super(context, topView, listener);
    }

    @Override
    public void bind(User user) {
        // A null user leaves the view as the previous bind left it.
        if (user != null) {
            optionView.setTitle(user.getName());
            optionView.setDesc(user.getTizhiString());
            optionView.setCircleIcon(user.getHeadimg());
            // This is applied on every bind, so the row never reacts to taps however the layout
            // declares it.
            optionView.setClickable(false);
        }
    }
}
