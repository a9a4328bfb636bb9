/*
 * Shows one health record's title and earned days, and sends a tap on the whole row to the
 * listener with the record of the latest bind.
 */
package com.telvenor.viewholder;

import android.view.View;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.profile.HabitsHistory;

/** One thing done for health: its title and the days it earned; a tap opens it. */
public class HistoryContentViewHolder implements View.OnClickListener {

    /** Told which record was tapped. */
    public interface HistoryContentListener {
        void onHistoryClick(HabitsHistory history);
    }

    private final TextView titleTextView;
    private final TextView valuationTextView;
    private final HistoryContentListener listener;
    /**
     * Kept from bind so that onClick can hand the tapped record on.
     */
    private HabitsHistory history;

    public HistoryContentViewHolder(View itemView, HistoryContentListener listener) {
        this.listener = listener;
        titleTextView = (TextView) itemView.findViewById(R.id.text_history_title);
        valuationTextView = (TextView) itemView.findViewById(R.id.text_history_worth);
        itemView.setOnClickListener(this);
    }

    public void bind(HabitsHistory history) {
        this.history = history;
        titleTextView.setText(history.title);
        // The days are shown with a plus sign, so a record of 3 days reads "+3天".
        valuationTextView.setText(String.format("+%s天", history.valuationDay));
    }

    @Override
    public void onClick(View v) {
        // No record is held until bind runs, and a missing listener makes the tap do nothing.
        if (listener != null && history != null) {
            listener.onHistoryClick(history);
        }
    }
}
