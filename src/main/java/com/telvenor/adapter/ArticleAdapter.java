/*
 * Drives an expandable list for an article page whose groups are a share header, the user's own
 * comments, other comments and a goods strip. Each refresh or setter stores new state and rebuilds
 * groupCountList, the ordered list of group types, then calls notifyDataSetChanged. Every
 * ExpandableListAdapter callback maps a group position to its type through that list before it
 * chooses data or a view holder. Only the two comment groups have children. The comments group
 * gets an extra trailing row, drawn by LoadMoreViewHolder, while hasLoadMore is set.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.comment.CommentBean;
import com.telvenor.fragment.SharePage;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.ArticleCommentGroupViewHolder;
import com.telvenor.viewholder.ArticleCommentItemViewHolder;
import com.telvenor.viewholder.ArticleGoodsViewHolder;
import com.telvenor.viewholder.ArticleShareViewHolder;
import com.telvenor.viewholder.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseExpandListAdapter {

    public static final int TYPE_SHARE = 0;
    public static final int TYPE_MY_COMMENT = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_GOODS = 3;

    /**
     * Until refresh(true) sets this, groupCountList stays empty and the list shows nothing.
     */
    private boolean isLoadFinish = false;

    /**
     * Read lazily by getGroup for the share header, so it is shown on the next redraw.
     */
    SharePage.ShareParameters parameters;
    private List<CommentBean> myCommentBeen;
    private List<CommentBean> commentBeen;
    private List<DataFeed> dataFeeds;
    private List<Integer> groupCountList;
    /**
     * Passed through to the comment group header's bindMode on every bind.
     */
    int sort = 1;
    boolean hasLoadMore = true;
    /**
     * Forwarded to the load-more row so it can show progress; refreshComment resets it once a page
     * has arrived.
     */
    boolean isLoading = false;
    String serverId;

    public ArticleAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
        // Builds the group list now so getGroupCount never sees a null list before the first
        // refresh.
        getGroupCountList();
    }

    public void setParameters(SharePage.ShareParameters parameters) {
        this.parameters = parameters;
        getGroupCount();
        notifyDataSetChanged();
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void refresh(boolean isLoadFinish) {
        this.isLoadFinish = isLoadFinish;
        getGroupCountList();
        notifyDataSetChanged();
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
        getGroupCountList();
        notifyDataSetChanged();
    }

    public void refreshLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        getGroupCountList();
        notifyDataSetChanged();
    }


    /**
     * A null list is ignored, but an empty one is stored and hides the my-comments group.
     */
    public void refreshMyComment(List<CommentBean> bean, int sort) {
        if (bean != null) {
            this.myCommentBeen = bean;
            this.sort = sort;
            getGroupCountList();
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike the three-argument overload, this accepts null lists, which removes the matching
     * groups.
     */
    public void refreshComment(List<CommentBean> myCommentBeen, List<CommentBean> bean, boolean hasLoadMore, int sort) {
        this.myCommentBeen = myCommentBeen;
        this.commentBeen = bean;
        this.hasLoadMore = hasLoadMore;
        this.isLoading = false;
        this.sort = sort;
        getGroupCountList();
        notifyDataSetChanged();
    }

    public void refreshComment(List<CommentBean> bean, boolean hasLoadMore, int sort) {
        if (bean != null) {
            this.commentBeen = bean;
            this.hasLoadMore = hasLoadMore;
            this.isLoading = false;
            this.sort = sort;
            getGroupCountList();
            notifyDataSetChanged();
        }
    }

    public void refreshGoods(List<DataFeed> bean) {
        if (bean != null) {
            this.dataFeeds = bean;
            getGroupCountList();
            notifyDataSetChanged();
        }
    }


    /**
     * Group order is fixed: share, my comments, comments, goods, and a group is skipped when its
     * list is null or empty. Example: with loading finished, no own comments, 3 comments and 2
     * goods, the list is [SHARE, COMMENT, GOODS] and getGroupCount returns 3.
     */
    public void getGroupCountList() {
        groupCountList = new ArrayList<>();
        if (isLoadFinish) {
            groupCountList.add(TYPE_SHARE);
            if (myCommentBeen != null && myCommentBeen.size() > 0) {
                groupCountList.add(TYPE_MY_COMMENT);
            }
            if (commentBeen != null && commentBeen.size() > 0) {
                groupCountList.add(TYPE_COMMENT);
            }
            if (dataFeeds != null && dataFeeds.size() > 0) {
                groupCountList.add(TYPE_GOODS);
            }
        }
    }

    @Override
    public int getGroupCount() {
        // Counts groupCountList, so it changes only after getGroupCountList rebuilds that list.
        return groupCountList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        switch (groupCountList.get(groupPosition)) {
            case TYPE_SHARE:
                return 0;
            case TYPE_MY_COMMENT:
                if (myCommentBeen != null) {
                    return myCommentBeen.size();
                }
                break;
            case TYPE_COMMENT:
                // 还有更多时末尾多一行加载更多
                if (commentBeen != null) {
                    // Example: 3 comments with hasLoadMore true gives 4 children, and child 3
                    // becomes the load-more row.
                    int size = commentBeen.size();
                    if (hasLoadMore) {
                        size = size + 1;
                    }
                    return size;
                }
                break;
            case TYPE_GOODS:
                return 0;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        Object obj = null;
        switch (groupCountList.get(groupPosition)) {
            case TYPE_SHARE:
                obj = parameters;
                break;
            case TYPE_MY_COMMENT:
                // The returned 1 and 2 match TYPE_MY_COMMENT and TYPE_COMMENT; getGroupView casts
                // them to Integer for the header's bindMode.
                obj = 1;
                break;
            case TYPE_COMMENT:
                obj = 2;
                break;
            case TYPE_GOODS:
                obj = dataFeeds;
                break;
        }
        return obj;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {

        Object obj = null;
        switch (groupCountList.get(groupPosition)) {
            case TYPE_MY_COMMENT:
                obj = myCommentBeen.get(childPosition);
                break;
            case TYPE_COMMENT:
                // A position past the real comments is the load-more slot, so null is returned
                // instead of reading past the list.
                if (childPosition < commentBeen.size()) {
                    obj = commentBeen.get(childPosition);
                } else {
                    obj = null;
                }
                break;
            case TYPE_GOODS:
                break;
        }
        return obj;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups, which is acceptable only because hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ArticleShareViewHolder articleShareViewHolder = null;
        ArticleCommentGroupViewHolder articleCommentGroupViewHolder = null;
        ArticleGoodsViewHolder articleGoodsViewHolder = null;

        switch (groupCountList.get(groupPosition)) {
            case TYPE_SHARE:
                // A recycled view is reused only when its tag holds the matching holder type,
                // since the group types inflate different layouts.
                if (convertView != null && convertView.getTag() instanceof ArticleShareViewHolder) {
                    articleShareViewHolder = (ArticleShareViewHolder) convertView.getTag();
                } else {
                    convertView = View.inflate(context, R.layout.item_article_share, null);
                    articleShareViewHolder = new ArticleShareViewHolder(context, convertView, viewHolderListener);
                    convertView.setTag(articleShareViewHolder);
                }
                articleShareViewHolder.setContent((SharePage.ShareParameters) getGroup(groupPosition));
                articleShareViewHolder.setServerId(serverId);
                break;
            // Deliberate fall-through: both comment groups share one header layout and differ only
            // in the mode passed to bindMode.
            case TYPE_MY_COMMENT:

            case TYPE_COMMENT:

                if (convertView != null && convertView.getTag() instanceof ArticleCommentGroupViewHolder) {
                    articleCommentGroupViewHolder = (ArticleCommentGroupViewHolder) convertView.getTag();
                } else {
                    convertView = View.inflate(context, R.layout.item_article_comment_group, null);
                    articleCommentGroupViewHolder = new ArticleCommentGroupViewHolder(context, convertView, viewHolderListener);
                    convertView.setTag(articleCommentGroupViewHolder);
                }
                articleCommentGroupViewHolder.bindMode((Integer) getGroup(groupPosition), sort);
                break;
            case TYPE_GOODS:
                if (convertView != null && convertView.getTag() instanceof ArticleGoodsViewHolder) {
                    articleGoodsViewHolder = (ArticleGoodsViewHolder) convertView.getTag();
                } else {
                    convertView = View.inflate(context, R.layout.item_article_goods, null);
                    articleGoodsViewHolder = new ArticleGoodsViewHolder(context, convertView, viewHolderListener);
                    convertView.setTag(articleGoodsViewHolder);
                }
                articleGoodsViewHolder.bind((List<DataFeed>) getGroup(groupPosition));
                break;
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        int type = groupCountList.get(groupPosition);
        // Only the last child of the comments group, while more pages remain, becomes the
        // load-more row; every other child is drawn as a comment.
        if (groupCountList.get(groupPosition) == TYPE_COMMENT && hasLoadMore && isLastChild) {
            LoadMoreViewHolder viewHolder = null;
            if (convertView != null && convertView.getTag() instanceof LoadMoreViewHolder) {
                viewHolder = (LoadMoreViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_load_more, null);
                viewHolder = new LoadMoreViewHolder(context, convertView, viewHolderListener);
                convertView.setTag(viewHolder);
            }
            viewHolder.setLoading(isLoading);
        } else {
            ArticleCommentItemViewHolder articleCommentItemViewHolder = null;
            if (convertView != null && convertView.getTag() instanceof ArticleCommentItemViewHolder) {
                articleCommentItemViewHolder = (ArticleCommentItemViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_article_comment, null);
                articleCommentItemViewHolder = new ArticleCommentItemViewHolder(context, convertView, viewHolderListener);
                convertView.setTag(articleCommentItemViewHolder);
            }
            // Casts the getChild result; in the load-more slot getChild returns null, but that
            // slot is handled by the branch above.
            articleCommentItemViewHolder.bind((CommentBean) getChild(groupPosition, childPosition));
            // Receives the group type and last-child flag so the holder can choose its divider for
            // each group.
            articleCommentItemViewHolder.setLineVisibility(type, isLastChild);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
