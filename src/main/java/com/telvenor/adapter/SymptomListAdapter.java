/*
 * Feeds an expandable list of symptom categories. Each group is a category name, and each child is
 * one entry of that category's symptoms list; the entry is itself a list bound to a child row. The
 * last child of the last group gets extra bottom padding, and the group row's top element is
 * hidden for the first group.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.symptom.SymptomGroup;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.SymptomListChildViewHolder;
import com.telvenor.viewholder.SymptomListGroupViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SymptomListAdapter extends ContextExpandableAdapter {
    /**
     * Replaced by reference in setGroups. Each group's symptoms list must be non-null, because
     * getChild and getChildrenCount use it directly.
     */
    List<SymptomGroup> groups = new ArrayList<>();

    public SymptomListAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    public void setGroups(List<SymptomGroup> symptomGroups) {
        groups = symptomGroups;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each child is itself a list, which getChildView binds as a raw List.
        return groups.get(groupPosition).getSymptomsList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SymptomListChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_syptom_child, null);
            holder = new SymptomListChildViewHolder(context, convertView, callback);
            convertView.setTag(holder);
        } else {
            holder = (SymptomListChildViewHolder) convertView.getTag();
        }
        holder.bind((List) getChild(groupPosition, childPosition));
        // Only the final row of the whole list gets 50 pixels of bottom padding. For example, with
        // 3 groups, only the last child of group 2 gets it.
        if (groupPosition == getGroupCount() - 1 && isLastChild) {
            convertView.setPadding(0, 0, 0, 50);

        } else {
            // Reset to zero otherwise, because a recycled view may still carry the 50-pixel
            // padding from the final row.
            convertView.setPadding(0, 0, 0, 0);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getSymptomsList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition).getCateName();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SymptomListGroupViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_symptom_group, null);
            holder = new SymptomListGroupViewHolder(context, convertView, callback);
            convertView.setTag(holder);
        } else {
            holder = (SymptomListGroupViewHolder) convertView.getTag();
        }
        // The top element is hidden only for the first group and shown for all the others.
        if (groupPosition == 0) {
            holder.setTopVisibility(View.GONE);
        } else {
            holder.setTopVisibility(View.VISIBLE);
        }
        holder.bind((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
