/*
 * Holds a single divider view for a symptom detail list. Its visibility is set through
 * setLineVisibility, which takes a View visibility constant such as View.GONE.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.symptom.SymptomDetailGroup;
import com.telvenor.ui.Marker;

public class LineViewHolder extends BaseViewHolder<SymptomDetailGroup> {
    @BindView(R.id.view_line)
    View lineView;

    public LineViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(SymptomDetailGroup e) {

    }

    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }
}
