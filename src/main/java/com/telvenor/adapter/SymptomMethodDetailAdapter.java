/*
 * Shows one tab's data as a two-level list of groups and children, driven by the type of the bean
 * passed to setBean. INTRODUCE splits into titled sections, some with numbered step rows. COMMENT
 * is one header group whose children are comments. DISCUSS is one group per discussion group with
 * its entries as children. The count, lookup and view methods all read the same currentBean, so
 * they must agree on its shape. When the comment or discuss lists are empty, the count methods set
 * the bean's selected flag, and the view methods read it to draw an empty placeholder instead.
 * This works because the counts are asked for before the rows are drawn.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.bean.BaseTabItemBean;
import com.telvenor.bean.CommentBean;
import com.telvenor.bean.DiscussBean;
import com.telvenor.bean.DiscussGroupBean;
import com.telvenor.bean.IntroduceChildBean;
import com.telvenor.bean.IntroduceGroupBean;
import com.telvenor.bean.SymptomMethodIntroduceBean;
import com.telvenor.model.plan.CommentModel;
import com.telvenor.model.userdiscuss.DiscussModel;
import com.telvenor.model.userdiscuss.DiscussPageData;
import com.telvenor.util.ToastUtil;
import com.telvenor.viewholder.DiscussChildItemViewHolder;
import com.telvenor.viewholder.DiscussGroupItemViewHolder;
import com.telvenor.viewholder.EmptyViewHolder;
import com.telvenor.viewholder.EvaluationListViewHolder;
import com.telvenor.viewholder.MethodRecommendReasonViewHolder;
import com.telvenor.viewholder.SymptomEvaluationGroupViewHolder;
import com.telvenor.viewholder.SymptomMethodExpertViewHolder;
import com.telvenor.viewholder.SymptomMethodGeneralContentViewHolder;
import com.telvenor.viewholder.SymptomMethodGroupViewHolder;
import com.telvenor.viewholder.SymptomMethodReferenceViewHolder;
import com.telvenor.viewholder.SymptomMethodStepViewHolder;
import com.telvenor.viewholder.SymptomMethodTagsViewHolder;
import com.telvenor.iinterface.ViewHolderListener;

import java.util.List;

public class SymptomMethodDetailAdapter extends DetailBaseAdapter {
    /**
     * Tab data now on screen, replaced through setBean. While it is null every count is zero and
     * the view methods return convertView unchanged. Its type field decides which subclass cast
     * every method below applies, so type and subclass must match.
     */
    BaseTabItemBean currentBean;

    /**
     * Section kinds of an INTRODUCE group, read from IntroduceGroupBean.titleType in getGroupView
     * to choose the layout and view holder for the section header.
     */
    public static enum SymptomMethodTitleType {
        EFFECT, POINT, PREPARE, HOWTODO, FILL, SUPPLEMENT, REFERENCE, EVALUATION, TUIJIAN, EXPERT, RECOMMEND_REASON
    }


    /**
     * Kind of an introduce section's child: GENERAL adds no child rows, and STEP adds one row per
     * entry in its steps list.
     */
    public static enum SymptomMethodIntroduceType {
        GENERAL, STEP;
    }

    /**
     * Empties the item list of an introduce or comment bean in place and ignores null or discuss
     * beans. It does not call notifyDataSetChanged, so if the bean is the one on screen the caller
     * must refresh the list afterwards.
     */
    public void clearBeanItems(BaseTabItemBean bean) {
        if (bean != null) {
            if (bean instanceof SymptomMethodIntroduceBean) {
                ((SymptomMethodIntroduceBean) bean).groups.clear();
            } else if (bean instanceof CommentBean) {
                ((CommentBean) bean).comments.clear();
            } else if (bean instanceof DiscussBean) {

            }
        }
    }

    /**
     * The base class keeps context and listener. Every holder below inflates with that context,
     * and some holders get the listener.
     */
    public SymptomMethodDetailAdapter(Context context, ViewHolderListener listener) {
        super(context, listener);
    }

    /**
     * Holders take the listener only when they are built, so rows already inflated and later
     * reused keep the listener they were created with.
     */
    public void setListener(ViewHolderListener listener) {
        this.listener = listener;
    }

    /**
     * Number of top-level rows for the current tab. INTRODUCE gives one per section. COMMENT
     * always gives exactly one header group. DISCUSS gives one per discussion group, or a single
     * placeholder group when there are none.
     */
    @Override
    public int getGroupCount() {
        int groupCount = 0;
        if (currentBean != null) {
            switch (currentBean.type) {
                case INTRODUCE:
                    groupCount = ((SymptomMethodIntroduceBean) currentBean).groups.size();
                    break;
                case COMMENT:
                    groupCount = 1;
                    break;
                case DISCUSS:
                    DiscussBean discussBean = (DiscussBean) currentBean;
                    if (discussBean.groups != null && discussBean.groups.size() > 0) {
                        groupCount = discussBean.groups.size();
                    } else {
                        // Marks the discussion tab as empty so getGroupView draws the empty
                        // placeholder for the single group counted here. getGroup returns null for
                        // that position.
                        currentBean.selected = true;
                        groupCount = 1;
                    }
                    break;
                default:
                    break;
            }
        }
        return groupCount;
    }

    /**
     * Child rows under one group. Both COMMENT branches return, so that case never falls through
     * into DISCUSS.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (currentBean != null) {
            switch (currentBean.type) {
                case INTRODUCE:
                    // A section with no child, or a GENERAL child, gets zero rows. A STEP child
                    // gets one row per step; for example, a HOWTODO section with three steps
                    // returns 3.
                    IntroduceGroupBean bean = (IntroduceGroupBean) getGroup(groupPosition);
                    if (bean.child != null) {
                        if (bean.child.type == SymptomMethodIntroduceType.GENERAL) {
                            return 0;
                        } else if (bean.child.type == SymptomMethodIntroduceType.STEP) {
                            return bean.child.steps.size();
                        }
                    }
                    break;
                case COMMENT:
                    CommentBean commentBean = (CommentBean) currentBean;
                    if (commentBean.comments != null && commentBean.comments.size() > 0) {
                        return commentBean.comments.size();
                    } else {
                        // No comments yet: flag the bean and report one child, which getChildView
                        // draws as the empty placeholder instead of a comment.
                        currentBean.selected = true;
                        return 1;
                    }
                case DISCUSS:
                    // In the empty placeholder case getGroup returns null, so the placeholder
                    // group reports no children.
                    DiscussGroupBean discussGroupBean = (DiscussGroupBean) getGroup(groupPosition);
                    if (discussGroupBean != null) {
                        if (discussGroupBean.discusses != null && discussGroupBean.discusses.size() > 0) {
                            return discussGroupBean.discusses.size();
                        }
                    }
                    break;
            }
        }
        return 0;
    }

    /**
     * Item for one group. COMMENT returns the whole bean because its single header group binds the
     * bean itself. DISCUSS returns null when there are no groups, which callers above check for.
     */
    @Override
    public Object getGroup(int groupPosition) {
        if (currentBean != null) {
            switch (currentBean.type) {
                case INTRODUCE:
                    return ((SymptomMethodIntroduceBean) currentBean).groups.get(groupPosition);
                case COMMENT:
                    return currentBean;
                case DISCUSS:
                    DiscussBean discussBean = (DiscussBean) currentBean;
                    if (discussBean.groups != null && discussBean.groups.size() > 0) {
                        return discussBean.groups.get(groupPosition);
                    }
                    break;
                default:
                    break;
            }

        }
        return null;
    }

    /**
     * For INTRODUCE this returns the section's whole IntroduceChildBean whatever childPosition is.
     * getChildView picks the step out of it by position. COMMENT and DISCUSS return the entry at
     * childPosition, or null when the list is empty or absent.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        if (currentBean != null) {
            switch (currentBean.type) {
                case INTRODUCE:
                    IntroduceGroupBean bean = (IntroduceGroupBean) getGroup(groupPosition);
                    if (bean.child != null) {
                        return bean.child;
                    }
                    break;
                case COMMENT:
                    CommentBean commentBean = (CommentBean) currentBean;
                    if (commentBean.comments != null && commentBean.comments.size() > 0) {
                        return commentBean.comments.get(childPosition);
                    }
                    break;
                case DISCUSS:
                    DiscussGroupBean discussGroupBean = (DiscussGroupBean) getGroup(groupPosition);
                    if (discussGroupBean != null && discussGroupBean.discusses != null) {
                        return discussGroupBean.discusses.get(childPosition);
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Ids are plain positions. Because hasStableIds reports false, the list does not depend on
     * them staying the same across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Children of different groups share ids here, since only childPosition is used.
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
     * Every branch reuses convertView only when its tag holds the holder type that branch needs.
     * Otherwise it inflates that branch's layout and tags the new view, because group rows of
     * different section kinds share one recycling pool.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Used only by the COMMENT branch. The other branches declare their own holders.
        SymptomEvaluationGroupViewHolder mHolder = null;
        if (currentBean != null) {
            switch (currentBean.type) {
                case INTRODUCE:
                    IntroduceGroupBean group = (IntroduceGroupBean) getGroup(groupPosition);
                    switch (group.titleType) {
                        case TUIJIAN:
                            // Tag, expert, general-content, step-group and reference headers are
                            // built with a null listener. Only the recommend-reason header and the
                            // comment and discuss rows receive the adapter's listener.
                            SymptomMethodTagsViewHolder mTagHolder = null;
                            if (convertView != null && convertView.getTag() instanceof SymptomMethodTagsViewHolder) {
                                mTagHolder = (SymptomMethodTagsViewHolder) convertView.getTag();
                            } else {
                                convertView = View.inflate(context, R.layout.view_symptom_method_tag, null);
                                mTagHolder = new SymptomMethodTagsViewHolder(context, convertView, null);
                                convertView.setTag(mTagHolder);
                            }
                            mTagHolder.bind(group.content);
                            break;
                        case EXPERT:
                            SymptomMethodExpertViewHolder mExpertHolder = null;
                            if (convertView != null && convertView.getTag() instanceof SymptomMethodExpertViewHolder) {
                                mExpertHolder = (SymptomMethodExpertViewHolder) convertView.getTag();
                            } else {
                                convertView = View.inflate(context, R.layout.view_symptom_method_expert, null);
                                mExpertHolder = new SymptomMethodExpertViewHolder(context, convertView, null);
                                convertView.setTag(mExpertHolder);
                            }
                            mExpertHolder.bind(group.expert);
                            break;
                        // These five section kinds share one description layout and bind the whole
                        // group, not just its content.
                        case EFFECT:
                        case POINT:
                        case PREPARE:
                        case FILL:
                        case SUPPLEMENT:
                            SymptomMethodGeneralContentViewHolder mGeneralContentHolder = null;
                            if (convertView != null && convertView.getTag() instanceof SymptomMethodGeneralContentViewHolder) {
                                mGeneralContentHolder = (SymptomMethodGeneralContentViewHolder) convertView.getTag();
                            } else {
                                convertView = View.inflate(context, R.layout.view_symptom_method_desc, null);
                                mGeneralContentHolder = new SymptomMethodGeneralContentViewHolder(context, convertView, null);
                                convertView.setTag(mGeneralContentHolder);
                            }
                            mGeneralContentHolder.bind(group);
                            break;
                        case HOWTODO:
                            SymptomMethodGroupViewHolder mHowHolder = null;
                            if (convertView != null && convertView.getTag() instanceof SymptomMethodGroupViewHolder) {
                                mHowHolder = (SymptomMethodGroupViewHolder) convertView.getTag();
                            } else {
                                convertView = View.inflate(context, R.layout.symptom_method_group_item, null);
                                mHowHolder = new SymptomMethodGroupViewHolder(context, convertView, null);
                                convertView.setTag(mHowHolder);
                            }
                            mHowHolder.bind(group);
                            break;
                        case REFERENCE:
                            SymptomMethodReferenceViewHolder mRefHolder = null;
                            if (convertView != null && convertView.getTag() instanceof SymptomMethodReferenceViewHolder) {
                                mRefHolder = (SymptomMethodReferenceViewHolder) convertView.getTag();
                            } else {
                                convertView = View.inflate(context, R.layout.view_symptom_method_reference, null);
                                mRefHolder = new SymptomMethodReferenceViewHolder(context, convertView, null);
                                convertView.setTag(mRefHolder);
                            }
                            mRefHolder.bind(group.content);
                            // A reference section hides its divider line when the section just
                            // before it is HOWTODO. For groups [EFFECT, HOWTODO, REFERENCE],
                            // position 2 sees HOWTODO at position 1 and hides the line. At
                            // position 0, or after EFFECT, the line is shown.
                            if (groupPosition > 0) {
                                IntroduceGroupBean preGroup = (IntroduceGroupBean) getGroup(groupPosition - 1);
                                if (preGroup.titleType == SymptomMethodTitleType.HOWTODO) {
                                    mRefHolder.setLineVisible(false);
                                } else {
                                    mRefHolder.setLineVisible(true);
                                }
                            } else {
                                mRefHolder.setLineVisible(true);
                            }
                            break;
                        case RECOMMEND_REASON:
                            MethodRecommendReasonViewHolder mRecommendReasonHolder = null;
                            if (convertView != null && convertView.getTag() instanceof MethodRecommendReasonViewHolder) {
                                mRecommendReasonHolder = (MethodRecommendReasonViewHolder) convertView.getTag();
                            } else {
                                convertView = View.inflate(context, R.layout.view_symptom_method_reason, null);
                                mRecommendReasonHolder = new MethodRecommendReasonViewHolder(context, convertView, listener);
                                convertView.setTag(mRecommendReasonHolder);
                            }
                            mRecommendReasonHolder.bind(group.content);
                            break;
                    }
                    break;
                case COMMENT:
                    // The comment tab's single header, bound to the whole CommentBean.
                    if (convertView != null && convertView.getTag() instanceof SymptomEvaluationGroupViewHolder) {
                        mHolder = (SymptomEvaluationGroupViewHolder) convertView.getTag();
                    } else {
                        convertView = View.inflate(context, R.layout.list_item_evaluation_group, null);
                        mHolder = new SymptomEvaluationGroupViewHolder(context, convertView, listener);
                        convertView.setTag(mHolder);
                    }
                    CommentBean commentBean = (CommentBean) currentBean;
                    mHolder.bind(commentBean);
                    break;
                case DISCUSS:
                    DiscussGroupBean discussGroupBean = (DiscussGroupBean) getGroup(groupPosition);
                    // selected was set by getGroupCount when there were no discussion groups. In
                    // that case discussGroupBean is null, and this branch never touches it.
                    if (((DiscussBean) currentBean).selected) {
                        EmptyViewHolder emptyViewHolder = null;
                        if (convertView != null && convertView.getTag() instanceof EmptyViewHolder) {
                            emptyViewHolder = (EmptyViewHolder) convertView.getTag();
                        } else {
                            convertView = View.inflate(context, R.layout.list_item_empty, null);
                            emptyViewHolder = new EmptyViewHolder(context, convertView, listener);
                            convertView.setTag(emptyViewHolder);
                        }
                        emptyViewHolder.setEmptyText("尚未讨论任何东西");
                    } else {
                        DiscussGroupItemViewHolder discussGroupItemViewHolder = null;
                        if (convertView != null && convertView.getTag() instanceof DiscussGroupItemViewHolder) {
                            discussGroupItemViewHolder = (DiscussGroupItemViewHolder) convertView.getTag();
                        } else {
                            convertView = View.inflate(context, R.layout.list_item_discuss_group, null);
                            discussGroupItemViewHolder = new DiscussGroupItemViewHolder(context, convertView, listener);
                            convertView.setTag(discussGroupItemViewHolder);
                        }
                        // Group header shows only the group's title.
                        discussGroupItemViewHolder.bindData(discussGroupBean.title);
                    }
                    break;
            }
        }


        return convertView;
    }

    /**
     * Draws one child row. An INTRODUCE row is a numbered step. A COMMENT row is a comment or the
     * empty placeholder, chosen by the flag set in getChildrenCount. A DISCUSS row is one
     * discussion entry.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (currentBean != null) {
            switch (currentBean.type) {
                case INTRODUCE:
                    // The same child bean serves every row of the section. The row's own step
                    // comes from steps at childPosition.
                    IntroduceChildBean bean = (IntroduceChildBean) getChild(groupPosition, childPosition);
                    // Only STEP children reach this point, because getChildrenCount gives GENERAL
                    // sections no rows.
                    if (bean.type == SymptomMethodIntroduceType.STEP) {
                        SymptomMethodStepViewHolder mStepHolder = null;
                        if (convertView != null && convertView.getTag() instanceof SymptomMethodStepViewHolder) {
                            mStepHolder = (SymptomMethodStepViewHolder) convertView.getTag();
                        } else {
                            convertView = View.inflate(context, R.layout.view_symptom_method_step, null);
                            mStepHolder = new SymptomMethodStepViewHolder(context, convertView, listener);
                            convertView.setTag(mStepHolder);
                        }
                        mStepHolder.bind(bean.steps.get(childPosition));
                        // Step numbers are 1-based, so the first row (childPosition 0) is labelled
                        // step 1. isLastChild lets the holder treat the connecting lines of the
                        // final step differently.
                        mStepHolder.updateStepLines(childPosition + 1, isLastChild);
                    }
                    break;
                case COMMENT:
                    // Set by getChildrenCount when the comment list was empty. This is the single
                    // placeholder child counted there, and getChild is not called for it.
                    if (((CommentBean) currentBean).selected) {
                        EmptyViewHolder emptyViewHolder = null;
                        if (convertView != null && convertView.getTag() instanceof EmptyViewHolder) {
                            emptyViewHolder = (EmptyViewHolder) convertView.getTag();
                        } else {
                            convertView = View.inflate(context, R.layout.list_item_empty, null);
                            emptyViewHolder = new EmptyViewHolder(context, convertView, listener);
                            convertView.setTag(emptyViewHolder);
                        }
                        emptyViewHolder.setEmptyText("尚未评论任何东西");
                    } else {
                        EvaluationListViewHolder pageViewHolder = null;
                        if (convertView != null && convertView.getTag() instanceof EvaluationListViewHolder) {
                            pageViewHolder = (EvaluationListViewHolder) convertView.getTag();
                        } else {
                            convertView = View.inflate(context, R.layout.evaluation_list_item, null);
                            pageViewHolder = new EvaluationListViewHolder(context, convertView, listener);
                            convertView.setTag(pageViewHolder);
                        }
                        // The comment at this row's position, taken from the bean's comments list.
                        pageViewHolder.bindData((CommentModel) getChild(groupPosition, childPosition));
                    }

                    break;
                case DISCUSS:
                    DiscussChildItemViewHolder discussViewHolder = null;
                    if (convertView != null && convertView.getTag() instanceof DiscussChildItemViewHolder) {
                        discussViewHolder = (DiscussChildItemViewHolder) convertView.getTag();
                    } else {
                        convertView = View.inflate(context, R.layout.list_item_discuss_child, null);
                        discussViewHolder = new DiscussChildItemViewHolder(context, convertView, listener);
                        convertView.setTag(discussViewHolder);
                    }
                    // Children of the placeholder group are never requested, because
                    // getChildrenCount returns zero for it.
                    DiscussModel discussModel = (DiscussModel) getChild(groupPosition, childPosition);
                    discussViewHolder.bindData(discussModel);
                    break;
            }
        }

        return convertView;
    }


    /**
     * No child row is reported as selectable, so child rows are not delivered to the list as child
     * selections.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Swaps in another tab's data and refreshes straight away. A null bean empties the list.
     */
    public void setBean(BaseTabItemBean bean) {
        this.currentBean = bean;
        notifyDataSetChanged();
    }

    /**
     * Casts currentBean to DiscussBean, so call it only while a discussion tab is on screen. A
     * null page means there is nothing more to load and shows a toast. The list refreshes either
     * way.
     */
    public void appendDiscussPage(DiscussPageData discussPageData) {
        if (discussPageData != null) {
            ((DiscussBean) currentBean).addPage(discussPageData);
        } else {
            ToastUtil.show(context, "亲，没有更多的数据了。");
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty list is treated as no more data and shows a toast. Otherwise the comments
     * are added to the current bean, which must be a CommentBean, and the list refreshes in both
     * cases.
     */
    public void appendComments(List<CommentModel> data) {
        if (data != null && data != null && data.size() > 0) {
            ((CommentBean) currentBean).addComments(data);
        } else {
            ToastUtil.show(context, "亲，没有更多的数据了。");
        }
        notifyDataSetChanged();
    }


}
