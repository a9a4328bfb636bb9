/*
 * Shows a group header: bind puts the given string in the title. setTopVisibility shows or hides
 * the top frame separately from bind and takes a View visibility constant.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.ui.Marker;

public class ListGroupViewHolder extends BaseViewHolder<String> {
    @BindView(R.id.frame_top)
    FrameLayout topFrameLayout;
    @BindView(R.id.text_title)
    TextView titleTextView;

    public ListGroupViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(String item) {
        titleTextView.setText(item);
    }

    public void setTopVisibility(int visibility) {
        topFrameLayout.setVisibility(visibility);
    }

}
