/*
 * Serves an expandable list in one of two modes chosen by showNewHabits. In the first, each
 * GoodHabitGroup is a group whose header shows its type name and a progress value, and whose
 * children are its habits. In the other there is always exactly one group, listing the kept habits
 * from insistList. Every setter also sets the mode and redraws, and the list fields are held as
 * given, not copied; child rows share one GoodHabitViewHolder per view and are bound according to
 * the mode.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.goodhabit.GoodHabitGroup;
import com.telvenor.model.goodhabit.GoodHabitInsist;
import com.telvenor.viewholder.GoodHabitViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * The good habits: the recommended ones by type (each type with how far the user has looked
 * into it), or the one group of the habits the user keeps.
 */
public class GoodHabitAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final GoodHabitViewHolder.HabitActionListener listener;
    private List<GoodHabitInsist> insistList;
    private List<GoodHabitGroup> habitGroups;
    /**
     * Progress per group, keyed by group position rather than by type; a missing key shows as 0.
     */
    private HashMap<Integer, Integer> progressMap;
    private boolean showNewHabits = true;

    public GoodHabitAdapter(Context context, List<GoodHabitInsist> insistList, List<GoodHabitGroup> habitGroups,
                            HashMap<Integer, Integer> progressMap, GoodHabitViewHolder.HabitActionListener listener) {
        this.context = context;
        this.insistList = insistList;
        this.habitGroups = habitGroups;
        this.progressMap = progressMap;
        this.listener = listener;
    }

    public void setHabitGroups(List<GoodHabitGroup> habitGroups, boolean showNewHabits) {
        this.habitGroups = habitGroups;
        this.showNewHabits = showNewHabits;
        notifyDataSetChanged();
    }

    public void setInsistList(List<GoodHabitInsist> insistList, boolean showNewHabits) {
        this.insistList = insistList;
        this.showNewHabits = showNewHabits;
        notifyDataSetChanged();
    }

    /**
     * Unlike the other setters, this one takes the mode as its first argument.
     */
    public void setProgressMap(boolean showNewHabits, HashMap<Integer, Integer> progressMap) {
        this.showNewHabits = showNewHabits;
        this.progressMap = progressMap;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        if (showNewHabits) {
            return habitGroups == null ? 0 : habitGroups.size();
        }
        // The kept-habits mode always has one group, even with a null or empty insistList, so its
        // header can still say there are none.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (showNewHabits) {
            // In the first mode, each group's habits list must be non-null.
            return habitGroups.get(groupPosition).habits.size();
        }
        return insistList == null ? 0 : insistList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // In the kept-habits mode, the single group's object is the whole insistList.
        return showNewHabits ? habitGroups.get(groupPosition) : insistList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return showNewHabits ? habitGroups.get(groupPosition).habits.get(childPosition) : insistList.get(childPosition);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_good_habit_group, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.text_habit_group);
        ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.progress_habit_group);
        if (showNewHabits) {
            title.setText(habitGroups.get(groupPosition).typeName);
            // For example, a map of {0: 40} gives the first group a progress of 40 and every other
            // group 0.
            Integer value = progressMap == null ? null : progressMap.get(groupPosition);
            progress.setVisibility(View.VISIBLE);
            progress.setProgress(value == null ? 0 : value);
        } else {
            // The header shows the count when there are kept habits and a fixed empty-list text
            // otherwise; the progress bar is hidden in this mode.
            int count = insistList == null ? 0 : insistList.size();
            title.setText(count == 0 ? "还没有坚持中的习惯" : String.format("坚持中的习惯（%s）", count));
            progress.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_good_habit, parent, false);
            // The holder is made once per inflated view; bindHabit and bindInsist also receive the
            // group and child positions.
            convertView.setTag(new GoodHabitViewHolder(convertView, listener));
        }
        GoodHabitViewHolder holder = (GoodHabitViewHolder) convertView.getTag();
        if (showNewHabits) {
            holder.bindHabit(habitGroups.get(groupPosition).habits.get(childPosition), groupPosition, childPosition);
        } else {
            holder.bindInsist(insistList.get(childPosition), groupPosition, childPosition);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
