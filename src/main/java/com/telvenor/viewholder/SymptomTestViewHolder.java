package com.telvenor.viewholder;

import android.view.View;
import android.widget.CheckBox;

import com.telvenor.R;
import com.telvenor.model.symptomdata.SymptomTestGroups;
import com.telvenor.model.symptomdata.SymptomTestQuestions;

/**
 * One question of a symptom test page: a box to tick with the question's title. A tap is told
 * to the page with the question's group and its mutex flag ("1": the question excludes the others
 * of its group), and the page sets the box.
 */
public class SymptomTestViewHolder implements View.OnClickListener {

    public interface OnOptionCheckListener {
        void onOptionChecked(SymptomTestQuestions question, CheckBox optionCheckBox, String groupId, String choiceType);
    }

    private final CheckBox optionCheckBox;
    private final OnOptionCheckListener listener;
    private SymptomTestGroups group;
    private SymptomTestQuestions question;

    public SymptomTestViewHolder(View itemView, OnOptionCheckListener listener) {
        this.listener = listener;
        optionCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox_question);
        optionCheckBox.setOnClickListener(this);
    }

    public void bind(SymptomTestGroups group, SymptomTestQuestions question, boolean checked) {
        this.group = group;
        this.question = question;
        optionCheckBox.setText(question.title);
        optionCheckBox.setChecked(checked);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && question != null) {
            listener.onOptionChecked(question, optionCheckBox, group.groupId, question.mutex);
        }
    }
}
