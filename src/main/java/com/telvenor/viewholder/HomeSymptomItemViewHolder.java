/*
 * Shows one Symptom in a SymptomItemView and makes the whole row tappable. A tap passes the same
 * Symptom object to the listener only when the listener implements
 * SymptomListChildViewHolder.SymptomClickListener; otherwise the tap does nothing.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.symptom.Symptom;
import com.telvenor.ui.Marker;
import com.telvenor.widget.SymptomItemView;

public class HomeSymptomItemViewHolder extends BaseItemViewHolder<Symptom> {
    @BindView(R.id.view_symptom)
    SymptomItemView symptomItemView;
    @BindView(R.id.linear_parent)
    LinearLayout parentLinearLayout;

    public HomeSymptomItemViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(final Symptom symptom) {
        if (symptom != null) {
            symptomItemView.setContent(symptom);
            // The click listener is replaced on each bind, so it always captures the symptom
            // currently shown rather than one from an earlier row this holder displayed.
            parentLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener instanceof SymptomListChildViewHolder.SymptomClickListener) {
                        ((SymptomListChildViewHolder.SymptomClickListener) listener).onSymptomClick(symptom);
                    }
                }
            });
        }
    }
}
