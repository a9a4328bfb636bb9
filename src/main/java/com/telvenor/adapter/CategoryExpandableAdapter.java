/*
 * Backs the category page's expandable list: each group is a CategoryModel shown by its title, and
 * its children are the CategoryShowModel rows stored in the map under that title, each drawn by a
 * CategoryViewHolder2 that gets the click listener. All child lookups go through rowsOf, so a null
 * map or a title missing from it gives a group with no children. refreshData swaps both the list
 * and the map together and redraws.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.commodity.CategoryModel;
import com.telvenor.model.commodity.CategoryShowModel;
import com.telvenor.viewholder.CategoryViewHolder2;

import java.util.HashMap;
import java.util.List;

/**
 * The category page: one group per category title, its children the grid rows of three built for
 * that title (a title without rows has no children).
 */
public class CategoryExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Not final because refreshData replaces it; the row map is keyed by categoryTitle, so two
     * categories with the same title show the same rows.
     */
    private List<CategoryModel> categories;
    private HashMap<String, List<CategoryShowModel>> rows;
    private final CategoryViewHolder2.OnCategoryClickListener listener;

    public CategoryExpandableAdapter(Context context, List<CategoryModel> categories,
                                     HashMap<String, List<CategoryShowModel>> rows,
                                     CategoryViewHolder2.OnCategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.rows = rows;
        this.listener = listener;
    }

    public void refreshData(List<CategoryModel> categories, HashMap<String, List<CategoryShowModel>> rows) {
        this.categories = categories;
        this.rows = rows;
        notifyDataSetChanged();
    }

    private List<CategoryShowModel> rowsOf(int groupPosition) {
        // Looks the rows up by the group's title; getChildrenCount turns a null answer into 0
        // children.
        return rows == null ? null : rows.get(categories.get(groupPosition).categoryTitle);
    }

    @Override
    public int getGroupCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CategoryShowModel> list = rowsOf(groupPosition);
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Relies on being asked only for positions below getChildrenCount, where the list is
        // non-null.
        return rowsOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since they are just the position within the group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.item_category_group, null);
        }
        ((TextView) view.findViewById(R.id.text_category_title)).setText(categories.get(groupPosition).categoryTitle);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        CategoryViewHolder2 holder;
        // The instanceof test means a recycled view carrying no CategoryViewHolder2 tag is
        // replaced by a fresh row instead of being cast.
        if (view != null && view.getTag() instanceof CategoryViewHolder2) {
            holder = (CategoryViewHolder2) view.getTag();
        } else {
            view = View.inflate(context, R.layout.item_category_row, null);
            holder = new CategoryViewHolder2(context, view, listener);
            view.setTag(holder);
        }
        holder.bind((CategoryShowModel) getChild(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows cannot be selected as list items; the listener passed to each CategoryViewHolder2
        // is the only click handler this adapter gives them.
        return false;
    }
}
