package com.telvenor.viewholder;

import android.view.View;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.profile.HistoryGroupModel;

/** The heading of a period of the health history: its date and the days it earned. */
public class HistoryGroupViewHolder {
    private final TextView dateTextView;
    private final TextView valuationTextView;

    public HistoryGroupViewHolder(View itemView) {
        dateTextView = (TextView) itemView.findViewById(R.id.text_history_date);
        valuationTextView = (TextView) itemView.findViewById(R.id.text_history_valuation);
    }

    public void bind(HistoryGroupModel group) {
        dateTextView.setText(group.date);
        valuationTextView.setText(String.format("为健康赚了%s天", group.valuation));
    }
}
