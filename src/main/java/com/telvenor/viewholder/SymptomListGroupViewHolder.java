/*
 * Shows a group heading in the symptom list. bind only sets the title text, while the caller
 * controls the top frame through setTopVisibility, and that frame keeps its last state when the
 * holder is reused.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.ui.Marker;

public class SymptomListGroupViewHolder extends BaseViewHolder<String> {

    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.frame_top)
    FrameLayout topFrameLayout;

    public SymptomListGroupViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(String data) {
        titleTextView.setText(data);
    }

    public void setTopVisibility(int visibility) {
        topFrameLayout.setVisibility(visibility);
    }
}
