/*
 * Fills the symptom tips page from a single SosModel. The model's treatments come first as groups,
 * followed by its habits, and each group's children come from that group's list. Group lookup maps
 * positions past the treatments onto the habits, and the child lookups then branch on the kind of
 * group or child. Every call to notifyDataSetChanged also expands all groups in the
 * ExpandableListView passed in.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.symptomsos.HabitItem;
import com.telvenor.model.symptomsos.SosHabit;
import com.telvenor.model.symptomsos.SosMethod;
import com.telvenor.model.symptomsos.SosModel;
import com.telvenor.model.symptomsos.SosTreatment;
import com.telvenor.util.ImageLoader;

import java.util.List;

/**
 * The tips page of a symptom: first its treatments, each with its methods (SosMethod children
 * that open the method), then its habits, each with its items (宜 or 忌).
 */
public class SosAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final SosModel sos;
    private final ExpandableListView listView;

    public SosAdapter(Context context, SosModel sos, ExpandableListView listView) {
        this.context = context;
        this.sos = sos;
        this.listView = listView;
    }

    private int treatmentCount() {
        // A null model or a null treatment list counts as zero treatments.
        return sos == null || sos.treatment == null ? 0 : sos.treatment.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Expanding every group after each data change keeps the whole page open. This relies on
        // listView being the list that displays this adapter.
        for (int i = 0; i < getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public int getGroupCount() {
        return treatmentCount() + (sos == null || sos.habit == null ? 0 : sos.habit.size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Positions below treatmentCount are treatments, and the rest are shifted into the habits.
        // With 2 treatments and 3 habits, position 3 maps to habit 1.
        return groupPosition < treatmentCount() ? sos.treatment.get(groupPosition)
                : sos.habit.get(groupPosition - treatmentCount());
    }

    private List<?> children(int groupPosition) {
        Object group = getGroup(groupPosition);
        // Treatments hold SosMethod children and habits hold HabitItem children.
        return group instanceof SosTreatment ? ((SosTreatment) group).list : ((SosHabit) group).list;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<?> children = children(groupPosition);
        // A null child list counts as an empty group.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_sos, parent, false);
        }
        Object group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.text_sos_group_title)).setText(
                group instanceof SosTreatment ? ((SosTreatment) group).title : ((SosHabit) group).title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_sos, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.img_sos_icon);
        TextView title = (TextView) convertView.findViewById(R.id.text_sos_title);
        TextView desc = (TextView) convertView.findViewById(R.id.text_sos_desc);
        TextView tag = (TextView) convertView.findViewById(R.id.text_sos_tag);
        Object child = getChild(groupPosition, childPosition);
        // Method rows show an image and no tag. Habit items show a tag and no image.
        if (child instanceof SosMethod) {
            SosMethod method = (SosMethod) child;
            title.setText(method.methodName);
            desc.setText(method.methodDescription);
            tag.setVisibility(View.GONE);
            // The icon is hidden when there is no image URL, and the loader is called only when
            // there is one.
            icon.setVisibility(TextUtils.isEmpty(method.img) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(method.img)) {
                ImageLoader.getInstance().loadRoundedImage(context, icon, method.img);
            }
        } else {
            HabitItem item = (HabitItem) child;
            title.setText(item.title);
            desc.setText(item.description);
            icon.setVisibility(View.GONE);
            tag.setVisibility(View.VISIBLE);
            // yiji 1: what to do (宜); otherwise what to avoid (忌).
            tag.setText(item.yiji == 1 ? "宜" : "忌");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Only method rows can be selected. Habit items are shown but do not take clicks.
        return getChild(groupPosition, childPosition) instanceof SosMethod;
    }
}
