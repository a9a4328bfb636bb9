package com.telvenor.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.symptomdata.Symptom;

/**
 * Footer of the symptom result page: the symptom's risk reminder, and while the user follows its
 * plan a button to end the improvement cycle (its wording says whether the cycle is over).
 */
public class FooterViewHolder implements View.OnClickListener {

    public interface FooterListener {
        void showCycleEndDialog();
    }

    private final FooterListener listener;
    private final TextView reminderText;
    private final TextView endButton;

    public FooterViewHolder(View footerView, FooterListener listener) {
        this.listener = listener;
        reminderText = (TextView) footerView.findViewById(R.id.text_risk_reminder);
        endButton = (TextView) footerView.findViewById(R.id.btn_end_cycle);
        endButton.setOnClickListener(this);
    }

    public void bind(boolean hasTestDetail, Symptom symptom, boolean isCycleOver) {
        String reminder = symptom == null ? null : symptom.riskReminder;
        reminderText.setVisibility(TextUtils.isEmpty(reminder) ? View.GONE : View.VISIBLE);
        reminderText.setText(reminder);
        endButton.setVisibility(hasTestDetail ? View.VISIBLE : View.GONE);
        endButton.setText(isCycleOver ? "完成本次改善计划" : "提前结束改善计划");
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.showCycleEndDialog();
        }
    }
}
