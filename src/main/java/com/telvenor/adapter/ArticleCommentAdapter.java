/*
 * Feeds an expandable list under an article with up to four groups: a share header, a hot-comment
 * group, a paged comment group that can end in a load-more row, and a goods strip. Each setter
 * stores its data, calls rebuildGroupTypes to recompute which groups exist and in what order, then
 * notifies the list. Every getter therefore maps a group position to a type through groupTypes
 * first. Only the two comment groups supply children; the share and goods groups draw everything
 * in their group view.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.comment.CommentBean;
import com.telvenor.fragment.ShareDialogFragment.ShareParams;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.ArticleCommentGroupViewHolder;
import com.telvenor.viewholder.ArticleCommentItemViewHolder;
import com.telvenor.viewholder.ArticleGoodsViewHolder;
import com.telvenor.viewholder.LoadMoreViewHolder;
import com.telvenor.viewholder.ShareViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ArticleCommentAdapter extends ContextExpandableAdapter {
  public static final int TYPE_SHARE = 0;
  public static final int TYPE_COMMENT_HEADER = 1;
  public static final int TYPE_COMMENT_LIST = 2;
  public static final int TYPE_GOODS = 3;
  /**
   * Gate for every group: while false, groupTypes stays empty and the list shows nothing, whatever
   * data has been set.
   */
  private boolean showGroups = false;
  private List<CommentBean> hotComments;
  private List<CommentBean> comments;
  private List<DataFeed> goods;
  /**
   * Maps group position to group type and is rebuilt from the current data; its index is the
   * groupPosition the list passes in.
   */
  private List<Integer> groupTypes;
  /**
   * Passed to the comment group header through bindMode, and replaced by each setter that takes a
   * sort.
   */
  int commentSort = 1;
  /**
   * When true, the comment group gets one extra child at its end, which draws as the load-more
   * row.
   */
  boolean hasMore = true;
  ShareParams shareInfo;

    /**
     * Drives the load-more row's spinner state; it is reset to false whenever a new page of
     * comments arrives.
     */
    boolean loadingMore = false;

  String shareTitle;

  public ArticleCommentAdapter(Context context, Marker callback) {
    super(context, callback);
    rebuildGroupTypes();
  }

  /**
   * 将showGroup顺序排好
   */
  public void rebuildGroupTypes() {
    // The order is fixed as share, hot, comments, goods, and an empty or null list drops its
    // group. Example: with hotComments empty, comments holding 5 and goods null, this gives
    // [TYPE_SHARE, TYPE_COMMENT_LIST], so group 1 is the comment list.
    groupTypes = new ArrayList();
    if (showGroups) {
      groupTypes.add(TYPE_SHARE);
      if (hotComments != null && hotComments.size() > 0) {
        groupTypes.add(TYPE_COMMENT_HEADER);
      }
      if (comments != null && comments.size() > 0) {
        groupTypes.add(TYPE_COMMENT_LIST);
      }
      if (goods != null && goods.size() > 0) {
        groupTypes.add(TYPE_GOODS);
      }
    }
  }

  public void setShowGroups(boolean showGroups) {
    this.showGroups = showGroups;
    rebuildGroupTypes();
    notifyDataSetChanged();
  }

  public void setComments(List<CommentBean> hotComments, List<CommentBean> comments, boolean hasMore, int commentSort) {
    this.hotComments = hotComments;
    this.comments = comments;
    this.hasMore = hasMore;
    // A fresh page ends any pending load, so the load-more row stops showing progress.
    this.loadingMore = false;
    this.commentSort = commentSort;
    rebuildGroupTypes();
    notifyDataSetChanged();
  }

  /**
   * Replaces the stored comment list with the one given; nothing is appended here.
   */
  public void setCommentsPage(List<CommentBean> comments, boolean hasMore, int sort) {
    // A null page is ignored entirely, leaving hasMore, sort and loadingMore as they were.
    if (comments != null) {
      this.comments = comments;
      this.hasMore = hasMore;
      this.loadingMore = false;
      this.commentSort = sort;
      rebuildGroupTypes();
      notifyDataSetChanged();
    }
  }
  /**
   * Null is ignored, so this setter cannot remove the goods group; an empty list does remove it.
   */
  public void setGoods(List<DataFeed> goods) {
    if (goods != null) {
      this.goods = goods;
      rebuildGroupTypes();
      notifyDataSetChanged();
    }
  }

  /**
   * Adds or removes the trailing load-more child of the comment group on the next redraw.
   */
  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
    rebuildGroupTypes();
    notifyDataSetChanged();
  }

  /**
   * 刷新热门评论
   */
  public void setHotComments(List<CommentBean> hotComments, int sort) {
    if (hotComments != null) {
      this.hotComments = hotComments;
      this.commentSort = sort;
      rebuildGroupTypes();
      notifyDataSetChanged();
    }
  }

  /**
   * Ids are plain positions and hasStableIds returns false, so ids carry no identity across data
   * changes.
   */
  @Override public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  /**
   * Only the two comment groups have child data; the share and goods groups, and the load-more
   * slot, yield null.
   */
  @Override public Object getChild(int groupPosition, int childPosition) {
    int type = groupTypes.get(groupPosition);
    if (type == TYPE_COMMENT_HEADER) {
      return hotComments.get(childPosition);
    } else if (type == TYPE_COMMENT_LIST) {
      // With hasMore true the list asks for index comments.size(), which is the load-more slot;
      // this bound keeps that request from reading past the list.
      if (childPosition < comments.size()) {
        return comments.get(childPosition);
      }
    }
    return null;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
      ViewGroup parent) {
    int groupType = groupTypes.get(groupPosition);
    // The last child of the comment list is the load-more row only while hasMore is true; with
    // hasMore false the last child is an ordinary comment. Hot-comment children always take the
    // comment branch.
    if (groupType == TYPE_COMMENT_LIST && hasMore && isLastChild) {
      LoadMoreViewHolder holder;
      // Both row kinds come through this method, so a recycled view may carry the other holder
      // type. The tag is checked before reuse, and a mismatch inflates a new view.
      if (view == null || !(view.getTag() instanceof LoadMoreViewHolder)) {
        view = View.inflate(context, R.layout.item_load_more, null);
        holder = new LoadMoreViewHolder(context, view, callback);
        view.setTag(holder);
      } else {
        holder = (LoadMoreViewHolder) view.getTag();
      }
      holder.setLoading(loadingMore);
    } else {
      ArticleCommentItemViewHolder holder;
      if (view == null || !(view.getTag() instanceof ArticleCommentItemViewHolder)) {
        view = View.inflate(context, R.layout.item_article_comment, null);
        holder = new ArticleCommentItemViewHolder(context, view, callback);
        view.setTag(holder);
      } else {
        holder = (ArticleCommentItemViewHolder) view.getTag();
      }
      // getChild picks hotComments or comments according to this group's type.
      holder.bind((CommentBean) getChild(groupPosition, childPosition));
      // The divider choice depends on both the group kind and whether the row ends its group.
      holder.setLineVisibility(groupType, isLastChild);
    }

    return view;
  }

  /**
   * Example: a comment group with 10 comments and hasMore true reports 11 children, the eleventh
   * being load-more. The share group and the goods group, which has no case, report 0.
   */
  @Override public int getChildrenCount(int groupPosition) {
    int groupType = groupTypes.get(groupPosition);
    int count = 0;
    switch (groupType) {
      case TYPE_COMMENT_LIST:
        if (comments != null) {
          count = comments.size();
          if (hasMore) {
            count += 1;
          }
        }
        break;
      case TYPE_COMMENT_HEADER:
        if (hotComments != null) {
          count = hotComments.size();
        }
        break;
      case TYPE_SHARE:
        // 分享组没有子项
        count = 0;
    }
    return count;
  }

  /**
   * For comment groups this returns the type constant itself, which getGroupView unboxes for
   * bindMode. The share group gets the share params and the goods group gets the goods list.
   */
  @Override public Object getGroup(int groupPosition) {
    int type = groupTypes.get(groupPosition);
    Object data = null;
    switch (type) {
      case TYPE_COMMENT_HEADER:
        data = TYPE_COMMENT_HEADER;
        break;
      case TYPE_COMMENT_LIST:
        data = TYPE_COMMENT_LIST;
        break;
      case TYPE_SHARE:
        data = shareInfo;
        break;
      case TYPE_GOODS:
          data = goods;
    }
    return data;
  }

  @Override public int getGroupCount() {
    return groupTypes.size();
  }

  @Override public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  /**
   * Picks one of three group layouts by type, reusing the recycled view only when its tag holds
   * the matching holder class.
   */
  @Override public View getGroupView(int groupPosition, boolean isExpanded, View view,
      ViewGroup parent) {
    int groupType = groupTypes.get(groupPosition);
    if (groupType == TYPE_SHARE) {
      ShareViewHolder holder;
      if (view == null || (!(view.getTag() instanceof ShareViewHolder))) {
        view = View.inflate(context, R.layout.item_article_share, null);
        holder = new ShareViewHolder(context, view, callback);
        view.setTag(holder);
      } else {
        holder = (ShareViewHolder) view.getTag();
      }
      holder.bind((ShareParams) getGroup(groupPosition));
      // shareTitle is read at each bind, so setShareTitle alone takes effect only on the next
      // redraw.
      holder.setShareUrl(shareTitle);
    } else if (groupType == TYPE_COMMENT_LIST || groupType == TYPE_COMMENT_HEADER) {
      ArticleCommentGroupViewHolder holder;
      if (view == null || (!(view.getTag() instanceof ArticleCommentGroupViewHolder))) {
        view = View.inflate(context, R.layout.item_article_comment_group, null);
        holder = new ArticleCommentGroupViewHolder(context, view, callback);
        view.setTag(holder);
      } else {
        holder = (ArticleCommentGroupViewHolder) view.getTag();
      }
      // The integer from getGroup tells the header whether it heads the hot comments or the full
      // list.
      holder.bindMode((Integer) getGroup(groupPosition), commentSort);
    } else if(groupType==TYPE_GOODS){
        ArticleGoodsViewHolder holder;
        if(view==null||(!(view.getTag() instanceof ArticleGoodsViewHolder))){
            view = View.inflate(context, R.layout.item_article_goods, null);
            holder = new ArticleGoodsViewHolder(context, view, callback);
            view.setTag(holder);
        }else{
            holder = (ArticleGoodsViewHolder) view.getTag();
        }
        // The goods group draws its whole list inside the group row and has no children.
        holder.bind((List<DataFeed>)getGroup(groupPosition));
    }

    return view;
  }

  @Override public boolean hasStableIds() {
    return false;
  }

  @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
    return false;
  }

  /**
   * Redraws so the load-more holder picks up the new state through setLoading.
   */
  public void setLoadingMore(boolean loadingMore) {
    this.loadingMore = loadingMore;
    rebuildGroupTypes();
    notifyDataSetChanged();
  }

  /**
   * The stored params reach the share holder through getGroup on the next redraw.
   */
  public void setShareInfo(ShareParams shareInfo) {
    this.shareInfo = shareInfo;
    getGroupCount();
    notifyDataSetChanged();
  }

  /**
   * Stores the value without notifying the list.
   */
  public void setShareTitle(String shareTitle) {
    this.shareTitle = shareTitle;
  }
}
