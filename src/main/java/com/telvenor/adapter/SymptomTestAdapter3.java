/*
 * Lists the questions of one group, each row ticked when the answers map holds "1" for its
 * question id. A holder is made once per inflated view and stored in its tag; bind also receives
 * the group, and the check listener is fixed at creation. setGroup, its alias setData, and
 * setAnswers replace the data and redraw.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvenor.R;
import com.telvenor.model.symptomdata.SymptomTestGroups;
import com.telvenor.model.symptomdata.SymptomTestQuestions;
import com.telvenor.viewholder.SymptomTestViewHolder;

import java.util.HashMap;

/**
 * The questions of one group of a symptom test page, ticked as the group's answers say
 * (question id to "1").
 */
public class SymptomTestAdapter3 extends BaseAdapter {

    private final Context context;
    private final SymptomTestViewHolder.OnOptionCheckListener listener;
    private SymptomTestGroups group;
    private HashMap<String, String> answers;

    public SymptomTestAdapter3(Context context, SymptomTestGroups group, HashMap<String, String> answers,
                               SymptomTestViewHolder.OnOptionCheckListener listener) {
        this.context = context;
        this.group = group;
        this.answers = answers;
        this.listener = listener;
    }

    public void setGroup(SymptomTestGroups group, HashMap<String, String> answers) {
        this.group = group;
        this.answers = answers;
        notifyDataSetChanged();
    }

    public void setData(SymptomTestGroups group, HashMap<String, String> answers) {
        setGroup(group, answers);
    }

    /**
     * Keeps the current group and changes only which questions show as ticked.
     */
    public void setAnswers(HashMap<String, String> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No group, or a null question list, gives an empty list.
        return group == null || group.questions == null ? 0 : group.questions.size();
    }

    @Override
    public SymptomTestQuestions getItem(int position) {
        // Assumes the group and its question list are set, which getCount guarantees for any
        // position it reports.
        return group.questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_symptom_test_question, parent, false);
            convertView.setTag(new SymptomTestViewHolder(convertView, listener));
        }
        // Any value other than "1" shows the question unticked, as does a missing entry or a null
        // map; for example, "0" is unticked.
        SymptomTestQuestions question = getItem(position);
        ((SymptomTestViewHolder) convertView.getTag()).bind(group, question,
                answers != null && "1".equals(answers.get(question.questionId)));
        return convertView;
    }
}
