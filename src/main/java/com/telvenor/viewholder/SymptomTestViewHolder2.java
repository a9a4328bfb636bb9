package com.telvenor.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.symptomdata.UserSymptomTest;

/**
 * One item of the old symptom test: its statement and a box ticked when the user chose it. A tap
 * on the box is told to the page, which keeps the choices.
 */
public class SymptomTestViewHolder2 implements View.OnClickListener {

    public interface OnTestSelectListener {
        void onTestSelected(UserSymptomTest userSymptomTest);
    }

    private final CheckBox checkBox;
    private final TextView titleText;
    private final OnTestSelectListener listener;
    private UserSymptomTest test;

    public SymptomTestViewHolder2(View itemView, OnTestSelectListener listener) {
        this.listener = listener;
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_test);
        titleText = (TextView) itemView.findViewById(R.id.text_test_title);
        checkBox.setOnClickListener(this);
    }

    public void bind(UserSymptomTest test, boolean selected) {
        this.test = test;
        titleText.setText(test.title);
        checkBox.setChecked(selected);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && test != null) {
            listener.onTestSelected(test);
        }
    }
}
