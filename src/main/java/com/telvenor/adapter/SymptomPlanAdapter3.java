/*
 * Lists plan methods grouped by MethodGroup2: each header shows the group's name, and its children
 * are its methods followed by its good habits. Method rows use a MethodItemViewHolder kept in the
 * row's tag and wired to the page's action listener, and habit rows are plain title and text.
 * setGroups swaps in new data and refreshes, and a null list is treated as empty.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.goodhabit.GoodHabitInsist;
import com.telvenor.model.planv3.MethodGroup2;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.viewholder.MethodItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The methods of a plan by type (MethodGroup2), each group with its methods and then its good
 * habits; a tap on a method is told to the page.
 */
public class SymptomPlanAdapter3 extends BaseExpandableListAdapter {

    private final Context context;
    private final MethodItemViewHolder.MethodActionListener listener;
    private List<MethodGroup2> groups;

    public SymptomPlanAdapter3(Context context, List<MethodGroup2> groups, MethodItemViewHolder.MethodActionListener listener) {
        this.context = context;
        // A null list becomes an empty one, so getGroupCount never reads null.
        this.groups = groups == null ? new ArrayList<MethodGroup2>() : groups;
        this.listener = listener;
    }

    public void setGroups(List<MethodGroup2> groups) {
        this.groups = groups == null ? new ArrayList<MethodGroup2>() : groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public MethodGroup2 getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        MethodGroup2 group = getGroup(groupPosition);
        // Methods and habits share one index range per group; both lists must be non-null for the
        // count to work.
        return group.methodList.size() + group.habitList.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        MethodGroup2 group = getGroup(groupPosition);
        // Methods come first. With 2 methods and 1 habit, child 2 maps to habitList index 0.
        return childPosition < group.methodList.size() ? group.methodList.get(childPosition)
                : group.habitList.get(childPosition - group.methodList.size());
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
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Type 0 is the method layout and type 1 the habit text layout, so a recycled view always
        // matches the cast made in getChildView.
        return getChild(groupPosition, childPosition) instanceof MethodModelV3 ? 0 : 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_symptom_result, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_result_group_title)).setText(getGroup(groupPosition).groupName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Object child = getChild(groupPosition, childPosition);
        if (child instanceof MethodModelV3) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_v3_method, parent, false);
                // The holder lives in the row's tag and is rebound to each method; it sends taps
                // to the page's listener.
                convertView.setTag(new MethodItemViewHolder(context, convertView, listener));
            }
            ((MethodItemViewHolder) convertView.getTag()).bind((MethodModelV3) child);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_symptom_result_text, parent, false);
            }
            // Any child that is not a MethodModelV3 is cast to GoodHabitInsist.
            GoodHabitInsist habit = (GoodHabitInsist) child;
            TextView title = (TextView) convertView.findViewById(R.id.text_result_item_title);
            // The title is made visible on each bind instead of relying on the layout's default.
            title.setVisibility(View.VISIBLE);
            title.setText(habit.title);
            ((TextView) convertView.findViewById(R.id.text_result_item_content)).setText(habit.info);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; method actions go through the holder's listener.
        return false;
    }
}
