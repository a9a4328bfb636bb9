/*
 * Shows history records in an expandable list. Each group is a HistoryGroupModel, and its children
 * are HistoryChildModel rows drawn either as date separators or as history entries, chosen by the
 * child's type. Data comes from the constructor list or from setGroups, and content rows receive
 * the listener passed at construction.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.telvenor.R;
import com.telvenor.model.profile.HistoryChildModel;
import com.telvenor.model.profile.HistoryGroupModel;
import com.telvenor.viewholder.HistoryContentViewHolder;
import com.telvenor.viewholder.HistoryGroupViewHolder;
import com.telvenor.viewholder.HistoryTimeViewHolder;

import java.util.List;

/**
 * 历史记录 二级列表 Adapter
 */
public class HistoryAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * May be null as passed to the constructor; getGroupCount treats null as having no groups.
     */
    List<HistoryGroupModel> groups;
    HistoryContentViewHolder.HistoryContentListener listener;

    public HistoryAdapter(Context context, List<HistoryGroupModel> listArray, HistoryContentViewHolder.HistoryContentListener listener) {
        this.context = context;
        this.groups = listArray;
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored, so the previous groups stay shown and no refresh happens.
     */
    public void setGroups(List<HistoryGroupModel> groups) {
        if (groups != null && groups.size() > 0) {
            this.groups = groups;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return groups != null && groups.size() > 0 ? groups.size() : 0;
    }

    /**
     * A group whose children list is null counts as having none. The groups list itself must be
     * non-null here, which holds whenever getGroupCount reported at least one group.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children != null && groups.get(groupPosition).children.size() > 0 ? groups.get(groupPosition).children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups, and hasStableIds declares them unstable.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Group rows use a single layout, so any convertView handed back is taken to carry a
     * HistoryGroupViewHolder tag.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View converView, ViewGroup parent) {
        HistoryGroupViewHolder holder;
        if (converView == null) {
            converView = View.inflate(context, R.layout.history_group_item, null);
            holder = new HistoryGroupViewHolder(converView);
            converView.setTag(holder);
        } else {
            holder = (HistoryGroupViewHolder) converView.getTag();
        }
        HistoryGroupModel groupModel = (HistoryGroupModel) getGroup(groupPosition);
        holder.bind(groupModel);
        return converView;
    }

    /**
     * Date and content rows share child recycling, so convertView is reused only when its tag
     * matches the holder that the child's type needs. A child of any other type leaves convertView
     * untouched and returns it as passed.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastPosition, View convertView, ViewGroup parent) {
        HistoryChildModel childModel = (HistoryChildModel) getChild(groupPosition, childPosition);
        if (childModel.type == HistoryChildType.DATE_TYPE) {
            HistoryTimeViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof HistoryTimeViewHolder) {
                holder = (HistoryTimeViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.history_child_time_item, null);
                holder = new HistoryTimeViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.bind(childModel);
        } else if (childModel.type == HistoryChildType.HISTORY_TYPE) {
            HistoryContentViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof HistoryContentViewHolder) {
                holder = (HistoryContentViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.history_child_content_item, null);
                holder = new HistoryContentViewHolder(convertView, listener);
                convertView.setTag(holder);
            }
            // Content rows bind the nested history record, whereas date rows bind the whole child
            // model.
            holder.bind(childModel.history);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    //controls which type the listview has to show
    public enum HistoryChildType {
        /**
         * In getChildView, DATE_TYPE children render as time rows and HISTORY_TYPE children as
         * history content rows.
         */
        DATE_TYPE, HISTORY_TYPE;
    }
}
