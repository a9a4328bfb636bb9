/*
 * Shows eat groups in an expandable list. Each group row shows the group title and each child row
 * shows a DataFeed. A group that has more items gets a load-more row at the end, but only when
 * more than one group is loaded. getChildrenCount, getChildView and the divider logic all apply
 * the same test of hasMore and more than one group, so the extra row and the hidden divider stay
 * in step. Callers replace the data through setGroups.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.eat.EatGroupBean;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.ListGroupViewHolder;
import com.telvenor.viewholder.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EatGroupAdapter extends ContextExpandableAdapter {
    /**
     * This is the adapter's own list. setGroups copies into it, so later changes to the caller's
     * list don't show up here.
     */
    List<EatGroupBean> eatGroups = new ArrayList<>();

    public EatGroupAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    /**
     * A null argument is ignored and the current groups stay. Otherwise the contents are replaced
     * and the list refreshed.
     */
    public void setGroups(List<EatGroupBean> eatGroups) {
        if (eatGroups != null) {
            this.eatGroups.clear();

            this.eatGroups.addAll(eatGroups);

            notifyDataSetChanged();
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return eatGroups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        EatGroupBean eatGroup = eatGroups.get(groupPosition);
        // The load-more row is the last child index. Example: with two groups, and this one
        // holding 5 feeds and hasMore, there are 6 children, so child 5 takes this branch and
        // children 0 to 4 are feeds.
        if (getGroupCount() > 1 && eatGroup.isHasMore() && childPosition == getChildrenCount(groupPosition) - 1) {
            LoadMoreViewHolder loadMoreViewHolder;
            // Child rows use two layouts, so a recycled view is reused only when its tag holds the
            // matching holder type; otherwise a new view is inflated.
            if (convertView == null || !(convertView.getTag() instanceof LoadMoreViewHolder)) {
                convertView = View.inflate(context, R.layout.item_load_more, null);
                loadMoreViewHolder = new LoadMoreViewHolder(context, convertView, callback);
                convertView.setTag(loadMoreViewHolder);
            } else {
                loadMoreViewHolder = (LoadMoreViewHolder) convertView.getTag();
            }
            loadMoreViewHolder.bindEatGroup((EatGroupBean) getGroup(groupPosition));
        } else {
            DataFeedViewHolder holder;
            if (convertView == null || !(convertView.getTag() instanceof DataFeedViewHolder)) {
                convertView = View.inflate(context, R.layout.item_data_feed, null);
                holder = new DataFeedViewHolder(context, convertView, callback);
                convertView.setTag(holder);
            } else {
                holder = (DataFeedViewHolder) convertView.getTag();
            }
            holder.bind((DataFeed) getChild(groupPosition, childPosition));
            holder.updateCartButton((DataFeed) getChild(groupPosition, childPosition));
            // When the group has a load-more row, the divider is hidden at count - 2. That is
            // the last feed above the load-more row.
            if (eatGroup.isHasMore() && getGroupCount() > 1) {
                if (childPosition == getChildrenCount(groupPosition) - 2) {
                    holder.setLineVisible(View.GONE);
                } else {
                    holder.setLineVisible(View.VISIBLE);
                }
            } else {
                // Without a load-more row the divider is hidden on the last child, for example
                // child 4 of 5.
                if (childPosition == getChildrenCount(groupPosition) - 1) {
                    holder.setLineVisible(View.GONE);
                } else {
                    holder.setLineVisible(View.VISIBLE);
                }
            }

        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        EatGroupBean eatGroup = eatGroups.get(groupPosition);
        // An extra row holds the load-more item
        if (eatGroup.isHasMore() && getGroupCount() > 1) {
            return eatGroup.getItems().size() + 1;
        } else {
            return eatGroup.getItems().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return eatGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return eatGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ListGroupViewHolder listGroupViewHolder;
        // Group rows use a single layout, so any recycled view is reused through its tag without a
        // type check.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_group, null);
            listGroupViewHolder = new ListGroupViewHolder(context, convertView, callback);
            convertView.setTag(listGroupViewHolder);
        } else {
            listGroupViewHolder = (ListGroupViewHolder) convertView.getTag();
        }
        // The top part is hidden only for the first group.
        if (groupPosition == 0) {
            listGroupViewHolder.setTopVisibility(View.GONE);
        } else {
            listGroupViewHolder.setTopVisibility(View.VISIBLE);
        }
        listGroupViewHolder.bind(((EatGroupBean) getGroup(groupPosition)).getGroupTitle());
        return convertView;
    }

    /**
     * No child reports itself as selectable to the list.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Ids are plain positions, so they are not stable across data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }
}
