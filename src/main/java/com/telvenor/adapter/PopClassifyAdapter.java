/*
 * Backs an expandable list of category groups. Each group header is a TextView built in code, and
 * each child row is a List of ClassifyBean drawn by a SelectClassifyViewHolder. setSelectClassify
 * stores the current selection, which every child row receives when it is bound. refresh swaps in
 * new groups, and both setters redraw the list.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.entity.eat.ClassifyBean;
import com.telvenor.entity.eat.GroupClassify;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.util.DensityUtil;
import com.telvenor.viewholder.SelectClassifyViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopClassifyAdapter extends BaseExpandListAdapter {
    List<GroupClassify> classifies;
    ClassifyBean selectClassify;
    int padding;

    public PopClassifyAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
        // The value from dp2px goes to setPadding, which takes pixels. It pads group headers on
        // the top and left, and the very last child on the bottom.
        padding = DensityUtil.dp2px(context, 15.0F);
        classifies = new ArrayList<>();
    }

    public void setSelectClassify(ClassifyBean selectClassify) {
        this.selectClassify = selectClassify;
        notifyDataSetChanged();
    }

    public void refresh(List<GroupClassify> groupClassifies) {
        // A null or empty list is ignored, so the groups shown before stay on screen.
        if (groupClassifies != null && groupClassifies.size() > 0) {
            this.classifies = groupClassifies;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return classifies.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return classifies.get(i).getLists().size();
    }

    @Override
    public Object getGroup(int i) {
        return classifies.get(i);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each entry of getLists() is itself a list of ClassifyBean that fills one child row, so a
        // group whose getLists() holds 3 entries shows 3 child rows.
        return classifies.get(groupPosition).getLists().get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds is false, so an id does not follow an item after a
     * refresh.
     */
    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(context);
            // The TextView is its own tag, so a reused convertView gives back the same TextView.
            textView.setTag(textView);
            convertView = textView;
        } else {
            textView = (TextView) convertView.getTag();
        }
        GroupClassify groupClassify = (GroupClassify) getGroup(groupPosition);
        // Style and padding are set again on every call, so a reused header always looks the same.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(ContextCompat.getColor(context, R.color.black_88));
        textView.setPadding(padding, padding, 0, 0);
        textView.setText(groupClassify.getCateName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SelectClassifyViewHolder selectClassifyViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_classify, null);
            selectClassifyViewHolder = new SelectClassifyViewHolder(context, convertView, viewHolderListener);
            convertView.setTag(selectClassifyViewHolder);
        } else {
            selectClassifyViewHolder = (SelectClassifyViewHolder) convertView.getTag();
        }
        // The selection is passed on every call, before bind, to new and reused holders alike.
        selectClassifyViewHolder.setSelectedClassify(selectClassify);
        selectClassifyViewHolder.bind((List<ClassifyBean>) getChild(groupPosition, childPosition));
        // Only the last child of the last group gets bottom padding. With 2 groups and 4 children
        // in the second, only child 3 of group 1 is padded. The else branch resets reused views
        // that may still carry that padding.
        if (isLastChild && groupPosition == getGroupCount() - 1) {
            convertView.setPadding(0, 0, 0, padding);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }
}
