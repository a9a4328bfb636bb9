/*
 * Builds the rows of an expandable list from groups of DataFeed items. refresh replaces the
 * groups, and the list then asks the count and view methods for each row. A group whose bean
 * reports more items gets one extra trailing child, a load-more row, but only while more than one
 * group is shown. getChildrenCount and getChildView test that same two-part condition, so the
 * extra index and its view stay aligned. Rows are recycled through the holder stored in each
 * view's tag.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.eat.EatGroupBean;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.ListGroupViewHolder;
import com.telvenor.viewholder.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EatListFragmentAdapter extends BaseExpandListAdapter {
    /**
     * Refresh copies the elements into this list instead of keeping the caller's list, so later
     * edits to that list do not reach the adapter until the next refresh.
     */
    List<EatGroupBean> eatGroupBeen = new ArrayList<>();

    public EatListFragmentAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);

    }

    /**
     * A null list is ignored and keeps the current groups, while an empty list clears them and
     * redraws.
     */
    public void refresh(List<EatGroupBean> list) {
        if (list != null) {
            eatGroupBeen.clear();
            eatGroupBeen.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return eatGroupBeen.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        EatGroupBean eatGroupBean = eatGroupBeen.get(groupPosition);
        // Example: a group with 5 items that has more to load gives 6 children when there are 2 or
        // more groups. It gives 5 when it is the only group, so a lone group never shows a
        // load-more row.
        return eatGroupBean.isHasMore() && getGroupCount()>1 ? eatGroupBean.getItems().size() + 1 : eatGroupBean.getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return eatGroupBeen.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return eatGroupBeen.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions that shift whenever the groups are refreshed, so the list is told
     * not to treat them as stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ListGroupViewHolder listGroupViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_group, null);
            listGroupViewHolder = new ListGroupViewHolder(context, convertView, viewHolderListener);
            convertView.setTag(listGroupViewHolder);
        } else {
            listGroupViewHolder = (ListGroupViewHolder) convertView.getTag();
        }
        // The top part of the header is hidden only for the first group, so nothing is drawn above
        // the first header.
        if (groupPosition == 0) {
            listGroupViewHolder.setTopVisibility(View.GONE);
        } else {
            listGroupViewHolder.setTopVisibility(View.VISIBLE);
        }
        listGroupViewHolder.bind(((EatGroupBean) getGroup(groupPosition)).getGroupTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        EatGroupBean eatGroupBean = eatGroupBeen.get(groupPosition);
        // The last index is the load-more row only under the same condition getChildrenCount used
        // to add it. For example, 5 items plus more gives load-more at index 5 and feed rows at 0
        // to 4.
        if (getGroupCount() >1 && eatGroupBean.isHasMore() && childPosition == getChildrenCount(groupPosition) - 1) {
            LoadMoreViewHolder loadMoreViewHolder;
            // Load-more and feed rows share one recycling pool, so a recycled view may carry the
            // other holder type. The instanceof check reinflates instead of casting that tag.
            if (convertView == null || (!(convertView.getTag() instanceof LoadMoreViewHolder))) {
                convertView = View.inflate(context, R.layout.item_load_more, null);
                loadMoreViewHolder = new LoadMoreViewHolder(context, convertView, viewHolderListener);
                convertView.setTag(loadMoreViewHolder);
            } else {
                loadMoreViewHolder = (LoadMoreViewHolder) convertView.getTag();
            }
            loadMoreViewHolder.bindEatGroup((EatGroupBean) getGroup(groupPosition));
        } else {
            DataFeedViewHolder dataFeedViewHolder;
            if (convertView == null || (!(convertView.getTag() instanceof DataFeedViewHolder))) {
                convertView = View.inflate(context, R.layout.item_data_feed, null);
                dataFeedViewHolder = new DataFeedViewHolder(context, convertView, viewHolderListener);
                convertView.setTag(dataFeedViewHolder);
            } else {
                dataFeedViewHolder = (DataFeedViewHolder) convertView.getTag();
            }
            dataFeedViewHolder.bind((DataFeed) getChild(groupPosition, childPosition));
            // The cart button state is refreshed after the bind, from the same child item.
            dataFeedViewHolder.updateCartButton((DataFeed) getChild(groupPosition, childPosition));
            // With a load-more row the divider is hidden at index count - 2, otherwise at count - 1. For
            // example, 6 children with a load-more row hides it at index 4.
            if (eatGroupBean.isHasMore() && getGroupCount() > 1) {
                if (childPosition == getChildrenCount(groupPosition) - 2) {
                    dataFeedViewHolder.setLineVisible(View.GONE);
                } else {
                    dataFeedViewHolder.setLineVisible(View.VISIBLE);
                }
            } else {
                if (childPosition == getChildrenCount(groupPosition) - 1) {
                    dataFeedViewHolder.setLineVisible(View.GONE);
                } else {
                    dataFeedViewHolder.setLineVisible(View.VISIBLE);
                }
            }
            //最后一条或者最后第二条

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves as not selectable, so the list's own child-click callback is
        // not used for them.
        return false;
    }
}
