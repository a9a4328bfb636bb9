package com.telvenor.viewholder;

import android.view.View;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.profile.HistoryChildModel;

/** The day heading inside a period of the health history. */
public class HistoryTimeViewHolder {
    private final TextView dayTextView;

    public HistoryTimeViewHolder(View itemView) {
        dayTextView = (TextView) itemView.findViewById(R.id.text_history_day);
    }

    public void bind(HistoryChildModel child) {
        dayTextView.setText(child.day);
    }
}
