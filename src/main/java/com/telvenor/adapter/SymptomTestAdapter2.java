/*
 * Shows a test paper as an expandable list: each group is a heading and each child is a question
 * with one radio button per choice. The caller shares the answers map with this adapter. It is
 * read to restore a pick when a row is drawn, and written when the user picks a choice. Each write
 * then enables the submit button if the number of answered questions has reached questionCount.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.symptomdata.SymptomTestChoices;
import com.telvenor.model.symptomdata.SymptomTestGroups;
import com.telvenor.model.symptomdata.SymptomTestPaper;
import com.telvenor.model.symptomdata.SymptomTestQuestions;

import java.util.HashMap;

/**
 * The trouble test paper: its groups with their questions, each question with its choices to
 * pick one of. A pick is kept in answers (question id to choice id); the submit button is enabled
 * once every question has an answer.
 */
public class SymptomTestAdapter2 extends BaseExpandableListAdapter {

    private final SymptomTestPaper paper;
    private final HashMap<String, String> answers;
    private final Context context;
    private final Button submitButton;
    private final ExpandableListView listView;
    private final int questionCount;

    public SymptomTestAdapter2(SymptomTestPaper paper, HashMap<String, String> answers, Context context,
                               Button submitButton, ExpandableListView listView, int questionCount) {
        this.paper = paper;
        this.answers = answers;
        this.context = context;
        this.submitButton = submitButton;
        this.listView = listView;
        this.questionCount = questionCount;
    }

    @Override
    public int getGroupCount() {
        // A null paper or a null group list shows nothing.
        return paper == null || paper.groups == null ? 0 : paper.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        SymptomTestGroups group = getGroup(groupPosition);
        // A group with a null question list has no rows; getChild, however, assumes the list is
        // non-null.
        return group.questions == null ? 0 : group.questions.size();
    }

    @Override
    public SymptomTestGroups getGroup(int groupPosition) {
        return paper.groups.get(groupPosition);
    }

    @Override
    public SymptomTestQuestions getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).questions.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_symptom_test, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_group_title)).setText(getGroup(groupPosition).title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_symptom_test_choices, parent, false);
        }
        final SymptomTestQuestions question = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.text_question_title)).setText(question.title);
        RadioGroup choicesGroup = (RadioGroup) convertView.findViewById(R.id.radio_group_choices);
        // The old listener is removed before the buttons are rebuilt and the saved pick is
        // checked. Restoring a pick on a reused row then neither writes to answers nor touches the
        // submit button, and the previous question's listener cannot fire for this one.
        choicesGroup.setOnCheckedChangeListener(null);
        choicesGroup.removeAllViews();
        String answer = answers.get(question.questionId);
        if (question.choices != null) {
            for (SymptomTestChoices choice : question.choices) {
                RadioButton button = (RadioButton) LayoutInflater.from(context)
                        .inflate(R.layout.radio_button_test_choice, choicesGroup, false);
                // A RadioGroup tracks its checked button by view id, so each button needs its own
                // id; the choice id is kept in the tag for the listener to read back.
                button.setId(View.generateViewId());
                button.setText(choice.title);
                button.setTag(choice.choiceId);
                choicesGroup.addView(button);
                // Only a choice whose id equals the saved answer is checked; with no saved answer,
                // every button stays unchecked.
                if (choice.choiceId != null && choice.choiceId.equals(answer)) {
                    button.setChecked(true);
                }
            }
        }
        // The listener is set after the buttons are in place, so from here on only the user's
        // picks reach it, and it captures this row's current question.
        choicesGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View checked = group.findViewById(checkedId);
                if (checked != null) {
                    answers.put(question.questionId, String.valueOf(checked.getTag()));
                    // Answering a question again replaces its entry, so the size grows only with
                    // new questions: with questionCount 10, the button turns on at the tenth
                    // distinct question. Nothing here turns it off again.
                    submitButton.setEnabled(answers.size() >= questionCount);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
