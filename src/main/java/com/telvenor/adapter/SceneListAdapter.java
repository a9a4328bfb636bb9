/*
 * Shows each CookroomItem as a group titled by its name, with its Cook entries as children drawn
 * as title rows. A tap on a child row hands that Cook to the OnCookClickListener.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.telvenor.R;
import com.telvenor.model.cookroom.Cook;
import com.telvenor.model.cookroom.CookroomItem;
import com.telvenor.viewholder.FoodViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The themed collections by category; a tapped collection goes to the listener.
 */
public class SceneListAdapter extends BaseExpandableListAdapter {

    public interface OnCookClickListener {
        void onCookClick(Cook cook);
    }

    private final Context context;
    private final OnCookClickListener listener;
    private List<CookroomItem> items = new ArrayList<CookroomItem>();

    public SceneListAdapter(Context context, OnCookClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<CookroomItem> items) {
        // Keeps the caller's list itself, not a copy; null becomes an empty list so the counts
        // never read null.
        this.items = items != null ? items : new ArrayList<CookroomItem>();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A category with a null cookroomList has zero children, so getChild is never asked for
        // one of its rows.
        List<Cook> cooks = items.get(groupPosition).cookroomList;
        return cooks == null ? 0 : cooks.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).cookroomList.get(childPosition);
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
        // Group and child rows are inflated fresh on each call, and convertView is not reused.
        View view = View.inflate(context, R.layout.item_food_row, null);
        new FoodViewHolder(view).bind(items.get(groupPosition).cookroomItemName, null);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_food_row, null);
        final Cook cook = (Cook) getChild(groupPosition, childPosition);
        new FoodViewHolder(view).bind(null, cook.title);
        // The click listener sits on the row view itself and captures this row's Cook.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCookClick(cook);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
