/*
 * Feeds an expandable list of symptom detail groups, where each group's children are its data
 * feeds. Group rows are bare separators: getGroupView binds no data and only shows a line above
 * every group but the first. Child rows bind a data feed and hide their divider under the last
 * child of each group.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.symptom.SymptomDetailGroup;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.LineViewHolder;
import com.telvenor.viewholder.SymptomDetailViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SymptomDetailAdapter extends ContextExpandableAdapter {
    /**
     * Kept by reference from setGroups. Every group needs a non-null data feed list, because
     * getChild and getChildrenCount call into it directly.
     */
    List<SymptomDetailGroup> groups = new ArrayList<>();

    public SymptomDetailAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    public void setGroups(List<SymptomDetailGroup> list) {
        // A null list is ignored and the current groups stay.
        if (list != null) {
            groups = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getDataFeeds().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SymptomDetailViewHolder holder;
        // The tag type is checked before reuse, so only a view holding a SymptomDetailViewHolder
        // is cast to one.
        if (convertView != null && convertView.getTag() instanceof SymptomDetailViewHolder) {
            holder = (SymptomDetailViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_symptom_detail, null);
            holder = new SymptomDetailViewHolder(context, convertView, callback);
            convertView.setTag(holder);
        }
        holder.bind((DataFeed) getChild(groupPosition, childPosition));
        // The divider is hidden under the last feed of each group. For example, with three feeds,
        // children 0 and 1 show it and child 2 does not.
        if (isLastChild) {
            holder.setLineVisibility(View.GONE);
        } else {
            holder.setLineVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getDataFeeds().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is only the group's name, and getGroupView does not read it.
        return groups.get(groupPosition).getGroupName();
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
        LineViewHolder holder;
        // Reuse assumes any recycled group view carries a LineViewHolder, since every group row
        // uses item_line.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_line, null);
            holder = new LineViewHolder(context, convertView, callback);
            convertView.setTag(holder);
        } else {
            holder = (LineViewHolder) convertView.getTag();
        }
        // The first group gets no line, so the list does not open with a separator.
        if (groupPosition == 0) {
            holder.setLineVisibility(View.GONE);
        } else {
            holder.setLineVisibility(View.VISIBLE);
        }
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
