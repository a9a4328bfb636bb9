/*
 * Lays out the short constitution test as an expandable list: each question is a group and its
 * options are the children. An option is checked when selectedOptions holds its index under the
 * 1-based number of its group. The caller owns that map and passes it in again through
 * setSelectedOptions or updateSelection, and each call redraws the list. One option, the "none"
 * option of the primary group, can be disabled through the noneEnabled flag.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.user.SimpleTizhiTest;
import com.telvenor.viewholder.SimpleTestOptionHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The groups of the short constitution test with their options, checked as selectedOptions holds
 * them (keys are groups from 1). In the primary group (7) the last option, "none", is enabled
 * only while updateSelection says so.
 */
public class SimpleTizhiTestAdapter extends BaseExpandableListAdapter {
    /**
     * A 1-based group number, compared against groupPosition + 1.
     */
    private static final int GROUP_PRIMARY = 7;
    /**
     * A 0-based child position within that group.
     */
    private static final int OPTION_NONE = 13;
    private final Context context;
    private final SimpleTestOptionHolder.OnOptionToggleListener listener;
    private List<SimpleTizhiTest> questions;
    /**
     * Kept by reference as the caller passed it. It may be null, in which case nothing is checked.
     */
    private Map<Integer, List<Integer>> selectedOptions;
    private boolean noneEnabled = true;

    public SimpleTizhiTestAdapter(Context context, List<SimpleTizhiTest> questions,
                                  SimpleTestOptionHolder.OnOptionToggleListener listener,
                                  Map<Integer, List<Integer>> selectedOptions) {
        this.context = context;
        this.listener = listener;
        // A null list becomes an empty one, so the group count is 0 instead of failing.
        this.questions = questions == null ? new ArrayList<SimpleTizhiTest>() : questions;
        this.selectedOptions = selectedOptions;
    }

    public void setData(List<SimpleTizhiTest> questions) {
        this.questions = questions == null ? new ArrayList<SimpleTizhiTest>() : questions;
        notifyDataSetChanged();
    }

    public void setSelectedOptions(Map<Integer, List<Integer>> selectedOptions) {
        this.selectedOptions = selectedOptions;
        notifyDataSetChanged();
    }

    /**
     * The flag is set before setSelectedOptions is called, so the single redraw that follows
     * already reflects both changes.
     */
    public void updateSelection(boolean enabled, Map<Integer, List<Integer>> selectedOptions) {
        this.noneEnabled = enabled;
        setSelectedOptions(selectedOptions);
    }

    private boolean isChecked(int group, int option) {
        // The map's keys start at 1, so group position 0 is looked up under the key 1.
        List<Integer> list = selectedOptions == null ? null : selectedOptions.get(group + 1);
        return list != null && list.contains(option);
    }

    @Override
    public int getGroupCount() {
        return questions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This assumes every question has a non-null options list.
        return questions.get(groupPosition).options.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return questions.get(groupPosition).options.get(childPosition);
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
        ((TextView) convertView.findViewById(R.id.text_group_title))
                .setText((groupPosition + 1) + ". " + questions.get(groupPosition).title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SimpleTestOptionHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_simple_test, parent, false);
            holder = new SimpleTestOptionHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view reuses the holder made when the view was first inflated.
            holder = (SimpleTestOptionHolder) convertView.getTag();
        }
        // Only a single cell can be disabled: group position 6 (group 7), child 13. For example,
        // at (6, 13) with noneEnabled false the option is disabled, while every other cell is
        // always enabled.
        boolean enabled = groupPosition + 1 != GROUP_PRIMARY || childPosition != OPTION_NONE || noneEnabled;
        holder.bind((String) getChild(groupPosition, childPosition), isChecked(groupPosition, childPosition), enabled);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
