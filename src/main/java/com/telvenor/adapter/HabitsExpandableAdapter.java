/*
 * Groups a list of HabitsHistory check-ins by title and shows them as an expandable list: one
 * header per distinct title with its count, and one child row per check-in with its content and
 * day. All grouping happens once in the constructor, so the adapter's content is fixed after
 * construction. titles and groups are parallel lists, where index i of one belongs to index i of
 * the other. Groups keep the order in which each title first appears in the input.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.profile.HabitsHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The check-ins of a finished plan by what was done: each method or habit with how many times,
 * and the days it was done.
 */
public class HabitsExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Parallel to groups: titles.get(i) is the header text of groups.get(i).
     */
    private final List<String> titles = new ArrayList<>();
    private final List<List<HabitsHistory>> groups = new ArrayList<>();

    public HabitsExpandableAdapter(Context context, List<HabitsHistory> habits) {
        this.context = context;
        // LinkedHashMap keeps first-appearance order, so input titles A, B, A come out as group A
        // with 2 items, then group B with 1.
        Map<String, List<HabitsHistory>> byTitle = new LinkedHashMap<>();
        // A null list gives zero groups instead of failing.
        if (habits != null) {
            for (HabitsHistory habit : habits) {
                List<HabitsHistory> list = byTitle.get(habit.title);
                if (list == null) {
                    list = new ArrayList<>();
                    byTitle.put(habit.title, list);
                }
                list.add(habit);
            }
        }
        // Copy the map into the two index-addressed lists that every getter reads.
        for (Map.Entry<String, List<HabitsHistory>> entry : byTitle.entrySet()) {
            titles.add(entry.getKey());
            groups.add(entry.getValue());
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public HabitsHistory getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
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
        // Ids are plain positions that shift when data changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuse a recycled header view when one is passed in; inflate only when none is available.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_symptom_result, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_result_group_title)).setText(
                getGroup(groupPosition) + "（" + getChildrenCount(groupPosition) + "次）");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_plan_detail, parent, false);
        }
        // The row text falls back to the title when content is null; the time label uses a
        // month-and-day pattern in the Chinese locale.
        HabitsHistory habit = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.text_plan_detail_method)).setText(habit.content == null ? habit.title : habit.content);
        // A doTime below 100,000,000,000 is taken as seconds and scaled to milliseconds, e.g.
        // 1,500,000,000 becomes 1,500,000,000,000; larger values are used as milliseconds
        // unchanged.
        long millis = habit.doTime < 100000000000L ? habit.doTime * 1000L : habit.doTime;
        ((TextView) convertView.findViewById(R.id.text_plan_detail_time)).setText(
                new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(millis)));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are display-only, so children are not selectable.
        return false;
    }
}
