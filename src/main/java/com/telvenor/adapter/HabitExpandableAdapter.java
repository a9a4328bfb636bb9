/*
 * Builds up to two groups from setData, keeping the titles and the child lists in two parallel
 * lists at the same index. Children are either MethodModelV3 or ChallengeCategoryModel, told apart
 * by instanceof, which picks the child type as well as the row layout and holder. Lists are held
 * as passed, not copied.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.planv3.ChallengeCategoryModel;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.viewholder.CategoryViewHolder;
import com.telvenor.viewholder.MethodViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The good habits page: the challenges recommended now ("热门挑战"), then the categories to
 * discover more ("发现好习惯"); a group with nothing in it is left out.
 */
public class HabitExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final MethodViewHolder.MethodClickListener listener;
    private final List<String> titles = new ArrayList<>();
    /**
     * Same length as titles; entry i holds the children of the group titled titles.get(i).
     */
    private final List<List<?>> groups = new ArrayList<>();

    public HabitExpandableAdapter(Context context, MethodViewHolder.MethodClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<MethodModelV3> methods, List<ChallengeCategoryModel> categories) {
        titles.clear();
        groups.clear();
        // Both lists must be non-null. An empty list drops its group, so group positions shift:
        // with no methods, the categories become group 0.
        if (!methods.isEmpty()) {
            titles.add("热门挑战");
            groups.add(methods);
        }
        if (!categories.isEmpty()) {
            titles.add("发现好习惯");
            groups.add(categories);
        }
        notifyDataSetChanged();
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
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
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
        return false;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Type 0 for methods and 1 for categories; with a child type count of 2, the list hands
        // back only a view of the same type, so the holder in the tag matches the branch below.
        return getChild(groupPosition, childPosition) instanceof MethodModelV3 ? 0 : 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_lucky_bag_method_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_title)).setText(titles.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Object child = getChild(groupPosition, childPosition);
        if (child instanceof MethodModelV3) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_habit_method, parent, false);
                // The holder is created once per inflated view and kept in its tag.
                convertView.setTag(new MethodViewHolder(context, convertView, listener));
            }
            ((MethodViewHolder) convertView.getTag()).bind((MethodModelV3) child);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_habit_category, parent, false);
                // The listener must also implement CategoryViewHolder.CategoryClickListener,
                // because it is cast to that type here when the first category row is built.
                convertView.setTag(new CategoryViewHolder(convertView, (CategoryViewHolder.CategoryClickListener) listener));
            }
            ((CategoryViewHolder) convertView.getTag()).bind((ChallengeCategoryModel) child);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
