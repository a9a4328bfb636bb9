/*
 * Shows a questionnaire as a list view, one row per question group labelled with its position over
 * the total. It also reports whether every group has an answer. Each row binds its group bean, and
 * isAllAnswered reads each group's result map.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.test.QuestionGroupBean;
import com.telvenor.ui.Marker;
import com.telvenor.util.ListUtil;
import com.telvenor.viewholder.HealthTestViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HealthTestAdapter extends ContextListAdapter {

    /**
     * Starts empty and is replaced only by a non-empty list.
     */
    List<QuestionGroupBean> questionGroups = new ArrayList<>();

    public HealthTestAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    /**
     * A group counts as answered when any value in its result map equals the string "1". The first
     * group without one makes the result false, and an empty group list gives true.
     */
    public boolean isAllAnswered() {
        if (questionGroups != null) {
            for (QuestionGroupBean groupBean : questionGroups) {
                if (!groupBean.getResultMap().containsValue("1")) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }


    public void setQuestionGroups(List<QuestionGroupBean> questionGroups) {
        // A null or empty list leaves the current groups in place. A non-empty list is kept by
        // reference.
        if (!ListUtil.isEmpty(questionGroups)) {
            this.questionGroups = questionGroups;
        }
    }


    @Override
    public int getCount() {
        return questionGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return questionGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HealthTestViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_health_test, null);
            holder = new HealthTestViewHolder(context, convertView, callback);
            convertView.setTag(holder);
        } else {
            holder = (HealthTestViewHolder) convertView.getTag();
        }
        holder.bind((QuestionGroupBean) getItem(position));
        // Builds a label such as "2/5." for the second of five groups.
        holder.setNumber((position + 1) + "/" + questionGroups.size() + ".");
        return convertView;
    }
}
