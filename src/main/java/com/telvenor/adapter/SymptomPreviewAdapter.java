/*
 * Shows a new plan's phases as groups in list order. Each header gives the phase's number from its
 * position, its description and its length in days. A phase's children are the methods found for
 * it in phaseMethods. A missing plan, phase list, map or map entry gives an empty count rather
 * than an error.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.plan.ImprovementPlan;
import com.telvenor.model.plan.SymptomMethod;
import com.telvenor.model.plan.SymptomPhase;

import java.util.HashMap;
import java.util.List;

/**
 * The preview of a new plan: its phases in order, each with its days and description and the
 * methods it brings.
 */
public class SymptomPreviewAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final ImprovementPlan plan;
    private final HashMap<SymptomPhase, List<SymptomMethod>> phaseMethods;

    public SymptomPreviewAdapter(Context context, ImprovementPlan plan, HashMap<SymptomPhase, List<SymptomMethod>> phaseMethods) {
        this.context = context;
        this.plan = plan;
        this.phaseMethods = phaseMethods;
    }

    @Override
    public int getGroupCount() {
        // No plan or no phases gives zero groups, so getGroup is never reached in that case.
        return plan == null || plan.phases == null ? 0 : plan.phases.size();
    }

    @Override
    public SymptomPhase getGroup(int groupPosition) {
        return plan.phases.get(groupPosition);
    }

    private List<SymptomMethod> methods(int groupPosition) {
        // Phases are HashMap keys, so the lookup depends on the equals and hashCode of the phase
        // objects used to fill phaseMethods.
        return phaseMethods == null ? null : phaseMethods.get(getGroup(groupPosition));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SymptomMethod> methods = methods(groupPosition);
        // A phase with no entry has no children, so getChild is never called for it and its null
        // list is never read.
        return methods == null ? 0 : methods.size();
    }

    @Override
    public SymptomMethod getChild(int groupPosition, int childPosition) {
        return methods(groupPosition).get(childPosition);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_plan_time, parent, false);
        }
        // The title comes from the position, so group 0 shows as phase 1 and group 2 as phase 3;
        // the state slot shows the day count.
        SymptomPhase phase = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.text_plan_time_title)).setText("第" + (groupPosition + 1) + "阶段");
        ((TextView) convertView.findViewById(R.id.text_plan_time_desc)).setText(phase.phaseDescription);
        ((TextView) convertView.findViewById(R.id.text_plan_time_state)).setText(phase.days + "天");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The text layout is reused across rows; title and content are set again on every
            // bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_symptom_result_text, parent, false);
        }
        SymptomMethod method = getChild(groupPosition, childPosition);
        TextView title = (TextView) convertView.findViewById(R.id.text_result_item_title);
        // The title is made visible on each bind, since rows of this layout can have it hidden.
        title.setVisibility(View.VISIBLE);
        title.setText(method.name);
        ((TextView) convertView.findViewById(R.id.text_result_item_content)).setText(method.methodDescription);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are only read, never selected.
        return false;
    }
}
