/*
 * Feeds an expandable list with at most two groups: a comment group at position 0 when the comment
 * root holds at least one comment, and a detail group when detail text has been set. Only the
 * comment group has children. hasComments drives getGroup, getChild, getChildrenCount and both
 * view methods. Every position other than a comment-bearing position 0 is therefore treated as the
 * detail group.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.goods.GoodsCommentBean;
import com.telvenor.entity.goods.GoodsCommentRoot;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.GoodsCommentGroupViewHolder;
import com.telvenor.viewholder.GoodsCommentViewHolder;
import com.telvenor.viewholder.GoodsDetailViewHolder;

import java.util.HashMap;
import java.util.Map;

public class GoodsCommentExpandableAdapter extends ContextExpandableAdapter {
    GoodsCommentRoot commentRoot;
    String detail;
    Map<Integer, String> names = new HashMap<>();

    public GoodsCommentExpandableAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    /**
     * True only for position 0 with a non-empty comment list. With no comments the detail group
     * moves up to position 0.
     */
    public boolean hasComments(int groupPosition) {
        if (groupPosition == 0 && commentRoot != null && commentRoot.getGoodsCommentBeen() != null && commentRoot.getGoodsCommentBeen().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Empty or null text is ignored, so once detail is set this method cannot remove the detail
     * group.
     */
    public void setDetail(String detail) {
        if (!TextUtils.isEmpty(detail)) {
            this.detail = detail;
            notifyDataSetChanged();
        }

    }

    /**
     * A null root is ignored. A root whose list is null or empty produces no comment group.
     */
    public void setCommentRoot(GoodsCommentRoot commentRoot) {
        if (commentRoot != null) {
            this.commentRoot = commentRoot;
            notifyDataSetChanged();
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (hasComments(groupPosition)) {
            return commentRoot.getGoodsCommentBeen().get(childPosition);
        }
        // The detail group has no children.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (hasComments(groupPosition)) {
            GoodsCommentViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof GoodsCommentViewHolder) {
                holder = (GoodsCommentViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_goods_comment, null);
                holder = new GoodsCommentViewHolder(context, convertView, callback);
                convertView.setTag(holder);
            }
            holder.bind((GoodsCommentBean) getChild(groupPosition, childPosition));
        }

        // For the detail group nothing is inflated. getChildrenCount returns 0 there, so the list
        // does not ask for its children.
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (hasComments(groupPosition)) {
            return commentRoot.getGoodsCommentBeen().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (hasComments(groupPosition)) {
            return commentRoot;
        }
        // Any non-comment position yields the detail string, which getGroupView casts to String.
        return detail;
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        // For example, with comments present and detail set the count is 2. With an empty comment
        // list and detail set it is 1, and that group sits at position 0.
        if (commentRoot != null && commentRoot.getGoodsCommentBeen() != null && commentRoot.getGoodsCommentBeen().size() > 0) {
            count++;
        }
        if (!TextUtils.isEmpty(detail)) {
            count++;
        }
        return count;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (hasComments(groupPosition)) {
            GoodsCommentGroupViewHolder holder;
            // A recycled view is reused only if it carries the matching holder type, since comment
            // and detail group rows arrive through the same group view path.
            if (convertView != null && convertView.getTag() instanceof GoodsCommentGroupViewHolder) {
                holder = (GoodsCommentGroupViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_goods_comment_group, null);
                holder = new GoodsCommentGroupViewHolder(context, convertView, callback);
                convertView.setTag(holder);
            }
            holder.bind((GoodsCommentRoot) getGroup(groupPosition));
        } else {
            GoodsDetailViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof GoodsDetailViewHolder) {
                holder = (GoodsDetailViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_goods_detail, null);
                holder = new GoodsDetailViewHolder(context, convertView, callback);
                convertView.setTag(holder);
            }
            holder.bind((String) getGroup(groupPosition));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
