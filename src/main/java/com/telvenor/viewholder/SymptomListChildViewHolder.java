/*
 * Lays out up to four Symptom items in one row using four fixed item views, filled left to right
 * from the bound list. Each view that is shown gets its own click listener carrying its Symptom.
 * Clicks are passed on only when the holder's listener implements SymptomClickListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.symptom.Symptom;
import com.telvenor.ui.Marker;
import com.telvenor.widget.SymptomItemView;

import java.util.List;

public class SymptomListChildViewHolder extends BaseViewHolder<List<Symptom>> {

    @BindView(R.id.symptom_item1)
    SymptomItemView symptomItemView1;
    @BindView(R.id.symptom_item2)
    SymptomItemView symptomItemView2;
    @BindView(R.id.symptom_item3)
    SymptomItemView symptomItemView3;
    @BindView(R.id.symptom_item4)
    SymptomItemView symptomItemView4;

    public SymptomListChildViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
    }

    /**
     * Each call builds a new listener that captures the given symptom, so a recycled view reports
     * the symptom of its current row rather than an earlier one.
     */
    public View.OnClickListener createClickListener(final Symptom symptom) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener instanceof SymptomClickListener) {
                    ((SymptomClickListener) listener).onSymptomClick(symptom);
                }
            }
        };
    }

    @Override
    public void bind(List<Symptom> data) {
        // All four views are hidden first so that slots left over from a longer list bound earlier
        // do not show stale symptoms. INVISIBLE keeps their space in the layout.
        symptomItemView1.setVisibility(View.INVISIBLE);
        symptomItemView2.setVisibility(View.INVISIBLE);
        symptomItemView3.setVisibility(View.INVISIBLE);
        symptomItemView4.setVisibility(View.INVISIBLE);
        if (data != null && data.size() > 0) {
            Symptom symptom = data.get(0);
            symptomItemView1.setContent(symptom);
            symptomItemView1.setVisibility(View.VISIBLE);
            symptomItemView1.setOnClickListener(createClickListener(symptom));
            // Each later slot depends only on the list size: a list of 3 fills slots 1 to 3 and
            // leaves slot 4 hidden, and entries beyond the fourth are never shown.
            if (data.size() > 1) {
                symptom = data.get(1);
                symptomItemView2.setContent(symptom);
                symptomItemView2.setVisibility(View.VISIBLE);
                symptomItemView2.setOnClickListener(createClickListener(symptom));
            }
            if (data.size() > 2) {
                symptom = data.get(2);
                symptomItemView3.setContent(symptom);
                symptomItemView3.setVisibility(View.VISIBLE);
                symptomItemView3.setOnClickListener(createClickListener(symptom));
            }
            if (data.size() > 3) {
                symptom = data.get(3);
                symptomItemView4.setContent(symptom);
                symptomItemView4.setVisibility(View.VISIBLE);
                symptomItemView4.setOnClickListener(createClickListener(symptom));
            }
        }
    }

    public interface SymptomClickListener extends Marker {
        void onSymptomClick(Symptom symptom);
    }
}
