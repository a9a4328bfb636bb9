/*
 * Shows goods details as at most two expandable groups: a comment group when the comment root has
 * comments, and a detail group for a non-empty web string. isCommentGroup decides which group a
 * position belongs to, and every other method asks it. Position 0 is therefore the comment group
 * only while comments exist, and otherwise the detail group. Only the comment group has children,
 * one per comment, while the detail group is a single header bound with the web string. refresh
 * and refreshComment ignore empty input and keep the previous value.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.goods.GoodsCommentBean;
import com.telvenor.entity.goods.GoodsCommentRoot;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.GoodsCommentGroupViewHolder;
import com.telvenor.viewholder.GoodsCommentViewHolder;
import com.telvenor.viewholder.GoodsDetailViewHolder;

import java.util.HashMap;
import java.util.Map;

public class GoodsDetailAdapter extends BaseExpandListAdapter {
    String webString;
    GoodsCommentRoot commentRoot;
    Map<Integer, String> stateMap = new HashMap<>();

    public GoodsDetailAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
    }

    public void refresh(String webString) {
        if (!TextUtils.isEmpty(webString)) {
            this.webString = webString;
            notifyDataSetChanged();
        }
    }

    public void refreshComment(GoodsCommentRoot goodsCommentRoot) {
        if (goodsCommentRoot != null) {
            this.commentRoot = goodsCommentRoot;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        // Example: comments plus a non-empty web string give 2 groups, with details at position 1.
        // The web string alone gives 1 group, at position 0.
        int count = 0;
        if (commentRoot != null && (commentRoot.getGoodsCommentBeen() != null) && (commentRoot.getGoodsCommentBeen().size() > 0)) {
            count++;
        }
        if (!TextUtils.isEmpty(webString)) {
            count++;
        }
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The detail group reports zero children, so getChildView is asked only for comment rows.
        return isCommentGroup(groupPosition) ? commentRoot.getGoodsCommentBeen().size() : 0;

    }

    @Override
    public Object getGroup(int groupPosition) {
        // Any position that is not the comment group is treated as the detail group and gets the
        // web string.
        return isCommentGroup(groupPosition) ? commentRoot : webString;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return isCommentGroup(groupPosition) ? commentRoot.getGoodsCommentBeen().get(childPosition) : null;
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
        if (isCommentGroup(groupPosition)) {
            GoodsCommentGroupViewHolder goodsCommentGroupViewHolder;
            // The comment header and detail header share one recycling pool, so the holder type is
            // checked before the tag is reused.
            if (convertView == null || (!(convertView.getTag() instanceof GoodsCommentGroupViewHolder))) {
                convertView = View.inflate(context, R.layout.item_goods_comment_group, null);
                goodsCommentGroupViewHolder = new GoodsCommentGroupViewHolder(context, convertView, viewHolderListener);
                convertView.setTag(goodsCommentGroupViewHolder);
            } else {
                goodsCommentGroupViewHolder = (GoodsCommentGroupViewHolder) convertView.getTag();
            }
            goodsCommentGroupViewHolder.bind((GoodsCommentRoot) getGroup(groupPosition));
        } else {
            GoodsDetailViewHolder goodsDetailViewHolder;
            if (convertView == null || (!(convertView.getTag() instanceof GoodsDetailViewHolder))) {
                convertView = View.inflate(context, R.layout.item_goods_detail, null);
                goodsDetailViewHolder = new GoodsDetailViewHolder(context, convertView, viewHolderListener);
                convertView.setTag(goodsDetailViewHolder);
            } else {
                goodsDetailViewHolder = (GoodsDetailViewHolder) convertView.getTag();
            }
            // The cast holds because getGroup returns webString for every non-comment group.
            goodsDetailViewHolder.bind((String) getGroup(groupPosition));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (isCommentGroup(groupPosition)) {
            GoodsCommentViewHolder goodsCommentViewHolder;
            if (convertView == null || (!(convertView.getTag() instanceof GoodsCommentViewHolder))) {
                convertView = View.inflate(context, R.layout.item_goods_comment, null);
                goodsCommentViewHolder = new GoodsCommentViewHolder(context, convertView, viewHolderListener);
                convertView.setTag(goodsCommentViewHolder);
            } else {
                goodsCommentViewHolder = (GoodsCommentViewHolder) convertView.getTag();
            }
            goodsCommentViewHolder.bind((GoodsCommentBean) getChild(groupPosition, childPosition));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public boolean isCommentGroup(int groupPosition) { //true返回评论里组
        // Matches the first increment in getGroupCount, so the comment group can only sit at
        // position 0 and only with a non-empty list.
        return groupPosition == 0 && commentRoot != null && commentRoot.getGoodsCommentBeen() != null && commentRoot.getGoodsCommentBeen().size() > 0;
    }
}
