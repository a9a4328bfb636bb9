/*
 * Shows the symptom type result as an expandable list of sections, each a title with its text
 * lines. Each section reports the ordinal of its result kind as its group type, so the list
 * recycles group views only among sections of the same kind. Child rows prefix each line with a
 * dot for the check kind. A null list is replaced by an empty one both in the constructor and in
 * setGroups.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.symptomdata.SymptomTypeItem;
import com.telvenor.model.symptomdata.SymptomTypeResultType;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of the symptom type result page, each with its lines. A section's group type is
 * the ordinal of its kind (SymptomTypeResultType).
 */
public class SymptomTypeAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private List<SymptomTypeItem> groups;

    public SymptomTypeAdapter(List<SymptomTypeItem> groups, Context context) {
        this.context = context;
        this.groups = groups == null ? new ArrayList<SymptomTypeItem>() : groups;
    }

    public void setGroups(List<SymptomTypeItem> groups) {
        this.groups = groups == null ? new ArrayList<SymptomTypeItem>() : groups;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter reads, so changes to it appear only after
     * notifyDataSetChanged.
     */
    public List<SymptomTypeItem> getGroups() {
        return groups;
    }

    @Override
    public int getGroupTypeCount() {
        // There is one view type per result kind, so every ordinal from getGroupType falls between
        // zero and this count minus one, as the list requires.
        return SymptomTypeResultType.values().length;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // A section's result type must be non-null.
        return groups.get(groupPosition).resultType.ordinal();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each section's contents list must be non-null; an empty one gives a section with no
        // rows.
        return groups.get(groupPosition).contents.size();
    }

    @Override
    public SymptomTypeItem getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).contents.get(childPosition);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_symptom_result, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_result_group_title)).setText(getGroup(groupPosition).title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_symptom_result_text, parent, false);
            // The title view is hidden only when a row is first inflated. It stays hidden on reuse
            // because every child row comes from this same branch.
            convertView.findViewById(R.id.text_result_item_title).setVisibility(View.GONE);
        }
        // Check sections show each line as a bullet, for example "Cold hands" becomes "· Cold
        // hands"; other kinds show the line unchanged.
        String line = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.text_result_item_content)).setText(
                getGroup(groupPosition).resultType == SymptomTypeResultType.SYMPTOM_TYPE_RESULT_CHECK ? "· " + line : line);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
