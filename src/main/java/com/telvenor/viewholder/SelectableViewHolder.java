/*
 * Shows one trouble's title and turns the checked radio button into a rating code. bind stores the
 * current trouble and clears the group. The listener, set once in the constructor, reads that
 * stored trouble when a button is checked, so a reused row always reports against the trouble
 * bound last.
 */
package com.telvenor.viewholder;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.planv3.MyTroubleModelV3;

/**
 * A trouble of a finished plan with the answers to how it went ("1" better, "2" the same, "3"
 * worse); the picked answer is told to the page with the trouble's id.
 */
public class SelectableViewHolder {

    public interface OptionSelectListener {
        void onOptionSelected(String option, String troubleId);
    }

    private final TextView titleText;
    private final RadioGroup optionsGroup;
    private final OptionSelectListener listener;
    /**
     * Mutable because the row is rebound. It stays null until the first bind, and checks made
     * before then are ignored.
     */
    private MyTroubleModelV3 trouble;

    public SelectableViewHolder(View itemView, OptionSelectListener listener) {
        this.listener = listener;
        titleText = (TextView) itemView.findViewById(R.id.text_trouble_title);
        optionsGroup = (RadioGroup) itemView.findViewById(R.id.radio_group_trouble);
        optionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking radio_trouble_same yields "2". clearCheck delivers an id of -1, which
                // maps to null, so nothing is reported.
                String option = checkedId == R.id.radio_trouble_better ? "1"
                        : checkedId == R.id.radio_trouble_same ? "2" : checkedId == R.id.radio_trouble_worse ? "3" : null;
                if (option != null && trouble != null && SelectableViewHolder.this.listener != null) {
                    SelectableViewHolder.this.listener.onOptionSelected(option, trouble.tagId);
                }
            }
        });
    }

    public void bind(MyTroubleModelV3 trouble) {
        // clearCheck runs before trouble is replaced. Its change event still sees the old trouble,
        // but the -1 id means neither the old nor the new trouble gets a rating.
        optionsGroup.clearCheck();
        this.trouble = trouble;
        titleText.setText(trouble.title);
    }
}
