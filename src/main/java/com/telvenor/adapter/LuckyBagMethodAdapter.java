/*
 * Turns a flat list of MethodModelV3 into an expandable list with one group per methodTypeName and
 * one row per method. setMethods rebuilds both parallel lists from scratch and notifies the view;
 * until it is first called, the group count is zero. Group headers show the type name. Each row
 * shows the method's name, its description and a status tag chosen from isSubscribe.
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
import com.telvenor.model.planv3.MethodModelV3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The methods of a lucky bag, grouped by their type name in the order they come; each row shows
 * the name, the description and whether the user follows the method.
 */
public class LuckyBagMethodAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * groups.get(i) is the header of children.get(i); setMethods only ever rewrites the two
     * together.
     */
    private final List<String> groups = new ArrayList<>();
    private final List<List<MethodModelV3>> children = new ArrayList<>();

    public LuckyBagMethodAdapter(Context context) {
        this.context = context;
    }

    public void setMethods(List<MethodModelV3> methods) {
        // LinkedHashMap keeps types in first-seen order.
        Map<String, List<MethodModelV3>> byType = new LinkedHashMap<>();
        if (methods != null) {
            for (MethodModelV3 method : methods) {
                // Methods with a null or empty type name share one fixed fallback label, e.g. type
                // names "", X, null give the fallback group with 2 methods, then X with 1.
                String type = TextUtils.isEmpty(method.methodTypeName) ? "调养方法" : method.methodTypeName;
                List<MethodModelV3> list = byType.get(type);
                if (list == null) {
                    list = new ArrayList<>();
                    byType.put(type, list);
                }
                list.add(method);
            }
        }
        // Old groups are dropped, so each call replaces the content instead of appending to it.
        groups.clear();
        children.clear();
        for (Map.Entry<String, List<MethodModelV3>> e : byType.entrySet()) {
            groups.add(e.getKey());
            children.add(e.getValue());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_lucky_bag_method_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_title)).setText(groups.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_lucky_bag_method, parent, false);
        }
        // The tag gets one label when isSubscribe equals STATUS_DO_SUBSCIBED and the other label
        // for any other value.
        MethodModelV3 method = children.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.text_method_name)).setText(method.name);
        ((TextView) convertView.findViewById(R.id.text_method_desc)).setText(method.methodDescription);
        ((TextView) convertView.findViewById(R.id.text_method_tag)).setText(
                method.isSubscribe == MethodModelV3.STATUS_DO_SUBSCIBED ? "坚持中" : "未开始");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, so child clicks reach the ExpandableListView's click
        // listener.
        return true;
    }
}
