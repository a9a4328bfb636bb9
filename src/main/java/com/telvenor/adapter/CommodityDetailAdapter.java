/*
 * Feeds an expandable list on the commodity detail screen from a single tab bean whose type picks
 * one of three layouts. A comment tab is one group whose children are the comments, a discussion
 * tab has one group per discussion group with its replies as children, and an introduction tab has
 * one childless group per item drawn as an image or a web view. setTabItem swaps the bean and
 * refreshes, while appendComments and appendDiscuss add loaded pages to the current bean. The
 * count methods set the bean's selected flag when its list is empty, and the view methods read
 * that flag to draw a one-row placeholder, so counts must be queried before views are built.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.activity.presenter.TabPresenter;
import com.telvenor.bean.BaseTabItemBean;
import com.telvenor.bean.CommentBean;
import com.telvenor.bean.DiscussBean;
import com.telvenor.bean.DiscussGroupBean;
import com.telvenor.bean.IntroduceItemBean;
import com.telvenor.bean.IntroduceTabBean;
import com.telvenor.model.plan.CommentModel;
import com.telvenor.model.userdiscuss.DiscussModel;
import com.telvenor.model.userdiscuss.DiscussPageData;
import com.telvenor.util.ToastUtil;
import com.telvenor.viewholder.CommodityListImageViewHolder;
import com.telvenor.viewholder.CommodityWebViewViewHolder;
import com.telvenor.viewholder.DiscussChildItemViewHolder;
import com.telvenor.viewholder.DiscussGroupItemViewHolder;
import com.telvenor.viewholder.EmptyViewHolder;
import com.telvenor.viewholder.EvaluationListViewHolder;
import com.telvenor.viewholder.SymptomEvaluationGroupViewHolder;
import com.telvenor.iinterface.ViewHolderListener;

import java.util.List;

/**
 * 货品详情界面adapter
 */
public class CommodityDetailAdapter extends DetailBaseAdapter {
    /**
     * The bean for the tab now shown. Every method switches on its type and casts it to the
     * matching subclass, so type and concrete class must agree; when it is null the list has no
     * rows.
     */
    BaseTabItemBean tabItem;
    TabPresenter dataSource;

    public CommodityDetailAdapter(Context context, ViewHolderListener listener) {
        super(context, listener);
    }

    /**
     * Only view holders constructed after this call receive the new listener; holders already
     * tagged on recycled views were built with the one they were given earlier.
     */
    public void setListener(ViewHolderListener listener) {
        this.listener = listener;
    }

    /**
     * The presenter that loads the pages of the current tab; null for the introduction.
     */
    public void setDataSource(TabPresenter dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * A comment tab always has exactly one group, because the group row is the tab bean itself. A
     * discussion tab reports one group per entry or a single placeholder group when it has none.
     * For example, three groups give 3 and zero groups give 1. An introduction tab with no items,
     * or a null bean, gives 0.
     */
    @Override
    public int getGroupCount() {
        if (tabItem != null) {
            switch (tabItem.type) {
                case COMMENT:
                    return 1;
                case DISCUSS:
                    DiscussBean discussBean = (DiscussBean) tabItem;
                    if (discussBean.groups != null && discussBean.groups.size() > 0) {
                        return discussBean.groups.size();
                    }
                    // Marks the tab empty so getGroupView draws the "nothing discussed" row for
                    // the single reported group instead of reading getGroup, which returns null in
                    // this case.
                    tabItem.selected = true;
                    return 1;
                case INTRODUCE:
                    IntroduceTabBean introduceTabBean = (IntroduceTabBean) tabItem;
                    if (introduceTabBean.items != null && introduceTabBean.items.size() > 0) {
                        return introduceTabBean.items.size();
                    }
                    break;

            }
        }
        return 0;
    }

    /**
     * Comments are children of the single comment group, so groupPosition is not consulted for
     * that tab. Discussion children come from the group at groupPosition, and introduction groups
     * never have children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (tabItem != null) {
            switch (tabItem.type) {
                case COMMENT:
                    CommentBean commentBean = (CommentBean) tabItem;
                    if (commentBean.comments != null && commentBean.comments.size() > 0) {
                        return commentBean.comments.size();
                    }
                    // An empty comment list still reports one child and flags the bean, so
                    // getChildView draws the "nothing commented" row. For example, zero comments
                    // give 1 child and five give 5.
                    tabItem.selected = true;
                    return 1;
                case DISCUSS:
                    DiscussGroupBean group = (DiscussGroupBean) getGroup(groupPosition);
                    if (group != null && group.children != null && group.children.size() > 0) {
                        return group.children.size();
                    }
                    break;
                case INTRODUCE:
                    return 0;
            }
        }
        return 0;
    }

    /**
     * Returns the tab bean itself for comments and the indexed discussion group or introduction
     * item otherwise. It returns null when the backing list is null or empty, which an empty
     * discussion tab reaches even though it reports one group.
     */
    @Override
    public Object getGroup(int groupPosition) {
        if (tabItem != null) {
            switch (tabItem.type) {
                case COMMENT:
                    return tabItem;
                case DISCUSS:
                    DiscussBean discussBean = (DiscussBean) tabItem;
                    if (discussBean.groups != null && discussBean.groups.size() > 0) {
                        return discussBean.groups.get(groupPosition);
                    }
                    break;
                case INTRODUCE:
                    IntroduceTabBean introduceTabBean = (IntroduceTabBean) tabItem;
                    if (introduceTabBean.items != null && introduceTabBean.items.size() > 0) {
                        return introduceTabBean.items.get(groupPosition);
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Comment children are indexed by childPosition alone within the bean's comment list.
     * Introduction tabs and empty lists yield null.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (tabItem != null) {
            switch (tabItem.type) {
                case COMMENT:
                    CommentBean commentBean = (CommentBean) tabItem;
                    if (commentBean.comments != null && commentBean.comments.size() > 0) {
                        return commentBean.comments.get(childPosition);
                    }
                    break;
                case DISCUSS:
                    DiscussGroupBean group = (DiscussGroupBean) getGroup(groupPosition);
                    if (group != null && group.children != null && group.children.size() > 0) {
                        return group.children.get(childPosition);
                    }
                    break;
                case INTRODUCE:
                    return null;
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups: group 0 and group 1 both give id 0 for their first child.
     * hasStableIds returning false tells the list not to rely on these ids.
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
     * Each tab type uses different layouts, so a recycled convertView is reused only when its tag
     * is the holder class this row needs. Otherwise a fresh layout is inflated and its new holder
     * is stored as the tag. A null bean, or an introduction item whose titleType has no case,
     * returns convertView unchanged.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (tabItem != null) {
            switch (tabItem.type) {
                case COMMENT:
                    SymptomEvaluationGroupViewHolder evaluationGroupViewHolder;
                    if (view != null && view.getTag() instanceof SymptomEvaluationGroupViewHolder) {
                        evaluationGroupViewHolder = (SymptomEvaluationGroupViewHolder) convertView.getTag();
                    } else {
                        view = View.inflate(context, R.layout.list_item_evaluation_group, null);
                        evaluationGroupViewHolder = new SymptomEvaluationGroupViewHolder(context, view, listener);
                        view.setTag(evaluationGroupViewHolder);
                    }
                    // The single comment group is bound to the whole comment bean rather than to
                    // one list entry.
                    evaluationGroupViewHolder.updateEvaluation((CommentBean) tabItem, true);
                    break;
                case DISCUSS:
                    DiscussBean discussBean = (DiscussBean) tabItem;
                    // Set by getGroupCount when the bean has no groups. In that case getGroup
                    // would return null, so this placeholder branch must be taken before
                    // group.header is read.
                    if (discussBean.selected) {
                        EmptyViewHolder emptyViewHolder;
                        if (view != null && view.getTag() instanceof EmptyViewHolder) {
                            emptyViewHolder = (EmptyViewHolder) view.getTag();
                        } else {
                            view = View.inflate(context, R.layout.list_item_empty, null);
                            emptyViewHolder = new EmptyViewHolder(context, view, listener);
                            view.setTag(emptyViewHolder);
                        }
                        emptyViewHolder.setMessage("尚未讨论任何东西");
                    } else {
                        DiscussGroupItemViewHolder discussGroupItemViewHolder;
                        if (view != null && view.getTag() instanceof DiscussGroupItemViewHolder) {
                            discussGroupItemViewHolder = (DiscussGroupItemViewHolder) view.getTag();
                        } else {
                            view = View.inflate(context, R.layout.list_item_discuss_group, null);
                            discussGroupItemViewHolder = new DiscussGroupItemViewHolder(context, view, listener);
                            view.setTag(discussGroupItemViewHolder);
                        }
                        DiscussGroupBean group = (DiscussGroupBean) getGroup(groupPosition);
                        discussGroupItemViewHolder.bind(group.header);
                    }
                    break;
                case INTRODUCE:
                    // Introduction items choose their row by titleType. IMG rows pass the content
                    // to an image holder, and WEBVIEW rows pass it to a web view holder.
                    IntroduceItemBean itemBean = (IntroduceItemBean) getGroup(groupPosition);
                    switch (itemBean.titleType) {
                        case IMG:
                            CommodityListImageViewHolder listImageViewHolder;
                            if (view != null && view.getTag() instanceof CommodityListImageViewHolder) {
                                listImageViewHolder = (CommodityListImageViewHolder) view.getTag();
                            } else {
                                view = View.inflate(context, R.layout.commodity_list_img_item, null);
                                listImageViewHolder = new CommodityListImageViewHolder(context, view, listener);
                                view.setTag(listImageViewHolder);
                            }
                            listImageViewHolder.bind(itemBean.content);
                            break;
                        case WEBVIEW:
                            CommodityWebViewViewHolder webViewViewHolder;
                            if (view != null && view.getTag() instanceof CommodityWebViewViewHolder) {
                                webViewViewHolder = (CommodityWebViewViewHolder) view.getTag();
                            } else {
                                view = View.inflate(context, R.layout.fragment_webview, null);
                                webViewViewHolder = new CommodityWebViewViewHolder(context, view, listener);
                                view.setTag(webViewViewHolder);
                            }
                            webViewViewHolder.bind(itemBean.content);
                            break;
                    }
                    break;
            }
        }
        return view;
    }

    /**
     * Mirrors getGroupView. A comment child is either the empty placeholder, when getChildrenCount
     * flagged the bean, or one evaluation row per comment. Each discussion child binds one
     * DiscussModel, and introduction tabs return convertView as given.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (tabItem != null) {
            switch (tabItem.type) {
                case COMMENT:
                    CommentBean commentBean = (CommentBean) tabItem;
                    // This flag is set in getChildrenCount when the comment list is empty.
                    // getChild would return null there, so the placeholder is drawn instead of an
                    // evaluation row.
                    if (commentBean.selected) {
                        EmptyViewHolder emptyViewHolder;
                        if (view != null && view.getTag() instanceof EmptyViewHolder) {
                            emptyViewHolder = (EmptyViewHolder) view.getTag();
                        } else {
                            view = View.inflate(context, R.layout.list_item_empty, null);
                            emptyViewHolder = new EmptyViewHolder(context, view, listener);
                            view.setTag(emptyViewHolder);
                        }
                        emptyViewHolder.setMessage("尚未评论任何东西");
                    } else {

                        EvaluationListViewHolder evaluationListViewHolder;
                        if (view != null && view.getTag() instanceof EvaluationListViewHolder) {
                            evaluationListViewHolder = (EvaluationListViewHolder) view.getTag();
                        } else {
                            view = View.inflate(context, R.layout.evaluation_list_item, null);
                            evaluationListViewHolder = new EvaluationListViewHolder(context, view, listener);
                            view.setTag(evaluationListViewHolder);
                        }
                        evaluationListViewHolder.bind((CommentModel) getChild(groupPosition, childPosition));
                    }
                    break;
                case DISCUSS:
                    DiscussChildItemViewHolder discussChildItemViewHolder;
                    if (view != null && view.getTag() instanceof DiscussChildItemViewHolder) {
                        discussChildItemViewHolder = (DiscussChildItemViewHolder) view.getTag();
                    } else {
                        view = View.inflate(context, R.layout.list_item_discuss_child, null);
                        discussChildItemViewHolder = new DiscussChildItemViewHolder(context, view, listener);
                        view.setTag(discussChildItemViewHolder);
                    }
                    discussChildItemViewHolder.bind((DiscussModel) getChild(groupPosition, childPosition));
                    break;
                case INTRODUCE:
                    break;
            }
        }
        return view;
    }

    /**
     * No child row is ever selectable in the list itself.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * IMG and WEBVIEW match the cases getGroupView uses to pick an introduction item's layout.
     */
    public enum CommodityTitleType {
        IMG,
        WEBVIEW
    }

    /**
     * Replaces the whole tab and redraws. The bean's type must match its class, because every
     * later cast depends on it.
     */
    public void setTabItem(BaseTabItemBean tabItem) {
        this.tabItem = tabItem;
        notifyDataSetChanged();
    }

    /**
     * Adds a non-empty discussion page to the current bean, which must be a DiscussBean or the
     * cast fails. A null or empty page only shows a no-more-data toast, and the list is refreshed
     * in both cases.
     */
    public void appendDiscuss(DiscussPageData discussPageData) {
        if (discussPageData != null && discussPageData.items != null && discussPageData.items.size() > 0) {
            DiscussBean discussBean = (DiscussBean) tabItem;
            discussBean.addPage(discussPageData);
        }else{
            ToastUtil.show(context,"亲，没有更多的数据了。");
        }
        notifyDataSetChanged();
    }

    /**
     * Follows the same pattern for comments. A non-empty list is added to the current CommentBean,
     * a null or empty one only raises the toast, and the list refreshes either way.
     */
    public void appendComments(List<CommentModel> list) {
        if (list != null && list != null && list.size() > 0) {
            CommentBean commentBean = (CommentBean) tabItem;
            commentBean.addComments(list);
        }else{
            ToastUtil.show(context,"亲，没有更多的数据了。");
        }
        notifyDataSetChanged();
    }
}
