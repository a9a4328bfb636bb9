/*
 * Rebuilds an expandable list from one RecipeContent on each setRecipe call. There are up to three
 * groups, 简介, 食材 and 做法, in that order, each added only when it has content. groups holds the
 * titles and children holds the rows at the same index. Food rows are bound by FoodItemViewHolder
 * with the listener; headers and other rows are plain text through FoodViewHolder.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.telvenor.R;
import com.telvenor.model.FoodItem;
import com.telvenor.model.RecipeContent;
import com.telvenor.model.tastingroom.ProcedureItem;
import com.telvenor.viewholder.FoodItemViewHolder;
import com.telvenor.viewholder.FoodViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A recipe in groups: its introduction, its foods (a tap opens the food) and its steps.
 */
public class RecipeExpandableAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final FoodItemViewHolder.FoodItemListener listener;
    private final List<String> groups = new ArrayList<String>();
    /**
     * Kept in step with groups: add() appends to both lists and setRecipe clears both.
     */
    private final List<List<Object>> children = new ArrayList<List<Object>>();

    public RecipeExpandableAdapter(Context context, FoodItemViewHolder.FoodItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setRecipe(RecipeContent recipe) {
        groups.clear();
        children.clear();
        // A null recipe leaves no groups. Take an introduction, two foods, null procedures and
        // three steps: the groups are 简介 with 1 row, 食材 with 2 and 做法 with 3.
        if (recipe != null) {
            if (!TextUtils.isEmpty(recipe.introduction)) {
                add("简介", new Object[]{recipe.introduction});
            }
            if (recipe.foodItems != null && recipe.foodItems.length > 0) {
                add("食材", recipe.foodItems);
            }
            List<Object> steps = new ArrayList<Object>();
            // procedures wins whenever it is non-null, even if empty. In that case steps is not
            // read and no 做法 group appears.
            if (recipe.procedures != null) {
                for (ProcedureItem item : recipe.procedures) {
                    steps.add(item.content);
                }
            } else if (recipe.steps != null) {
                for (String step : recipe.steps) {
                    steps.add(step);
                }
            }
            if (!steps.isEmpty()) {
                add("做法", steps.toArray());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the array into a new list so each group owns its rows.
     */
    private void add(String group, Object[] items) {
        groups.add(group);
        List<Object> list = new ArrayList<Object>();
        for (Object item : items) {
            list.add(item);
        }
        children.add(list);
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
        // A new row is inflated on every call, and convertView is not reused.
        View view = View.inflate(context, R.layout.item_food_row, null);
        new FoodViewHolder(view).bind(groups.get(groupPosition), null);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_food_row, null);
        Object child = getChild(groupPosition, childPosition);
        if (child instanceof FoodItem) {
            new FoodItemViewHolder(view).bind((FoodItem) child, listener);
        } else {
            // Text rows show String.valueOf(child), so a null introduction entry or step content
            // reads as "null".
            new FoodViewHolder(view).bind(null, String.valueOf(child));
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
