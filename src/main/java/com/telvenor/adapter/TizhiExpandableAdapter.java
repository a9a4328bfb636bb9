/*
 * Shows the advice for one constitution code as an expandable list. Each pair in the list stored
 * under that code in Constant.symptomGroupsById is a group: its first value is the heading and its
 * second holds the lines beneath it. The list is looked up once in the constructor and read
 * directly from the map, so both the counts and the rows follow whatever it holds.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvenor.Constant;
import com.telvenor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The advice of a constitution result, one group per topic with its lines, as
 * Constant.symptomGroupsById keeps them for the constitution code.
 */
public class TizhiExpandableAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<Pair<String, String[]>> groups;

    public TizhiExpandableAdapter(Context context, String tizhi, String gender) {
        this.context = context;
        List<Pair<String, String[]>> config = Constant.symptomGroupsById.get(tizhi);
        // An unknown code gives an empty list, so the view shows no groups instead of failing.
        this.groups = config == null ? new ArrayList<Pair<String, String[]>>() : config;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each pair's line array must be non-null; its length is the number of rows.
        return groups.get(groupPosition).second.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Group and child values are strings, cast back in the two view methods.
        return groups.get(groupPosition).first;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).second[childPosition];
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_simple_test, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_group_title)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_tizhi, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_content)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
