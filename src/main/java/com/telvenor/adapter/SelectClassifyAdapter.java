/*
 * Builds a two-level expandable list. Each GroupClassify is a group drawn as a plain TextView with
 * its cate name. Each entry of its lists is a child row whose value is itself a List, handed to
 * SelectClassifyViewHolder. The ClassifyBean from setClassify reaches every child holder before
 * binding, and both setters redraw the whole list.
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
import com.telvenor.ui.Marker;
import com.telvenor.util.DensityUtils;
import com.telvenor.viewholder.SelectClassifyViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :  分类选择二级列表
 */
public class SelectClassifyAdapter extends ContextExpandableAdapter {

    List<GroupClassify> groups;
    /**
     * 15 dp converted to pixels once. It serves as the group text padding and as the extra bottom
     * padding.
     */
    int padding;
    /**
     * Null until setClassify is called. It is passed to child holders as is.
     */
    ClassifyBean classify;

    public SelectClassifyAdapter(Context context, Marker callback) {
        super(context, callback);
        padding = DensityUtils.dip2px(context, 15);
        groups = new ArrayList<>();
    }

    public void setGroups(List<GroupClassify> groups) {
        // Null or empty input is ignored and the old groups stay.
        if (groups != null && groups.size() > 0) {
            this.groups = groups;
            notifyDataSetChanged();
        }
    }

    public void setClassify(ClassifyBean classify) {
        this.classify = classify;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int i, int i1) {
        return groups.get(i).getLists().get(i1);
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
        SelectClassifyViewHolder classifyViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_classify, null);
            classifyViewHolder = new SelectClassifyViewHolder(context, convertView, callback);
            convertView.setTag(classifyViewHolder);
        } else {
            classifyViewHolder = (SelectClassifyViewHolder) convertView.getTag();
        }
        classifyViewHolder.setSelectedClassify(classify);
        // getChild returns groups.get(i).getLists().get(i1), so each child entry must be a List or
        // this cast throws ClassCastException.
        classifyViewHolder.bind((List) getChild(i, i1));
        // b is the isLastChild flag, so only the last child of the last group is padded; with 3
        // groups, that is group 2's last child. The else branch resets views that are reused.
        if (b && i == getGroupCount() - 1) {
            convertView.setPadding(0, 0, 0, padding);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int i) {
        return groups.get(i).getLists().size();
    }

    @Override
    public Object getGroup(int i) {
        return groups.get(i);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
        TextView textView;
        View view;
        if (convertView == null) {
            textView = new TextView(context);
            // The TextView is its own tag, so a recycled convertView is recovered by reading the
            // tag.
            textView.setTag(textView);
            view = textView;
        } else {
            textView = (TextView) convertView.getTag();
            view = convertView;
        }
        GroupClassify groupClassify = (GroupClassify) getGroup(i);
        // Style, padding and text are set on every call, not only on creation. Padding applies to
        // the left and top only.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(ContextCompat.getColor(context, R.color.black_88));
        textView.setPadding(padding, padding, 0, 0);
        textView.setText(groupClassify.getCateName());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }
}
