/*
 * Shows one phase's time-of-day groups read-only. Each header shows the time (or the all-day label
 * when empty) and the description, with the state label cleared. Its children are the notices
 * followed by the methods. Notices and methods share the notice row layout, with methods tagged 做,
 * so one child view type serves both. setData swaps the groups and refreshes; null counts as
 * empty.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.plan.SymptomMethod;
import com.telvenor.model.plan.SymptomPhaseNotice;
import com.telvenor.model.plan.SymptomPlanGroupModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A phase of a plan in preview: its times of day, each with its notices (宜/忌) and methods.
 */
public class SymptomPlanPreviewAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private List<SymptomPlanGroupModel> groups;

    public SymptomPlanPreviewAdapter(List<SymptomPlanGroupModel> groups, Context context) {
        this.context = context;
        // A null list becomes an empty one, so getGroupCount never reads null.
        this.groups = groups == null ? new ArrayList<SymptomPlanGroupModel>() : groups;
    }

    public void setData(List<SymptomPlanGroupModel> groups) {
        this.groups = groups == null ? new ArrayList<SymptomPlanGroupModel>() : groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public SymptomPlanGroupModel getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        SymptomPlanGroupModel group = getGroup(groupPosition);
        // Both lists must be non-null; notices take the first indexes and methods follow.
        return group.noticeList.size() + group.methodList.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        SymptomPlanGroupModel group = getGroup(groupPosition);
        // With 1 notice and 2 methods, child 0 is the notice, child 1 is methodList 0 and child 2
        // is methodList 1.
        return childPosition < group.noticeList.size() ? group.noticeList.get(childPosition)
                : group.methodList.get(childPosition - group.noticeList.size());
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
        SymptomPlanGroupModel group = getGroup(groupPosition);
        // A null or empty time falls back to the all-day label. The state label is always cleared,
        // since a preview has no current period.
        String time = group.groupTitleModel.titleTimeContent;
        ((TextView) convertView.findViewById(R.id.text_plan_time_title)).setText(TextUtils.isEmpty(time) ? "全天" : time);
        ((TextView) convertView.findViewById(R.id.text_plan_time_desc)).setText(group.groupTitleModel.titleDesc);
        ((TextView) convertView.findViewById(R.id.text_plan_time_state)).setText("");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // One layout serves both notices and methods, so any recycled row fits.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_plan_notice, parent, false);
        }
        Object child = getChild(groupPosition, childPosition);
        TextView tag = (TextView) convertView.findViewById(R.id.text_plan_notice_tag);
        TextView title = (TextView) convertView.findViewById(R.id.text_plan_notice_title);
        // Methods get the 做 tag and their name; every other child is a notice, tagged 宜 for yiji 1
        // and 忌 otherwise.
        if (child instanceof SymptomMethod) {
            tag.setText("做");
            title.setText(((SymptomMethod) child).name);
        } else {
            SymptomPhaseNotice notice = (SymptomPhaseNotice) child;
            tag.setText(notice.yiji == 1 ? "宜" : "忌");
            title.setText(notice.title);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are only read, never selected.
        return false;
    }
}
