/*
 * Feeds an expandable list whose groups are the content entries, followed by one trailing comment
 * group once a comment root has been set. Each content group's children are its steps if it has
 * any, otherwise its relations. The comment group's children are the accumulated comment beans.
 * getGroupCount, isCommentGroup, getGroup, getChild and getChildrenCount all share this layout, so
 * the comment group sits at index contents.size(). updateComment also records score-to-name pairs
 * that comment rows use to label scores.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.ContentBean;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.comment.CommentBean;
import com.telvenor.entity.comment.CommentInfo;
import com.telvenor.entity.comment.CommentRoot;
import com.telvenor.entity.method.StepBean;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.CommentGroupViewHolder;
import com.telvenor.viewholder.CommentItemViewHolder;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.SymptomMethodChildViewHolder;
import com.telvenor.viewholder.SymptomMethodGroupViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentExpandableAdapter extends ContextExpandableAdapter {
    /**
     * Assigned only by updateComment with a non-null root and never reset here. Once set, it adds
     * the trailing comment group even before any comments are loaded.
     */
    CommentRoot commentRoot;
    private List<ContentBean> contents = new ArrayList<>();
    /**
     * Comments accumulated across updateComment calls; new ones are appended unless clearOld is
     * passed.
     */
    private List<CommentBean> comments = new ArrayList<>();

    /**
     * Maps an option score to its display name. A later option with the same score overwrites the
     * earlier name, and entries are never removed.
     */
    Map<Integer, String> optionNames = new HashMap<>();


    public CommentExpandableAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    /**
     * A null or empty list leaves the map as it is.
     */
    public void addOptionNames(List<CommentInfo.Option> options) {
        if (options != null && options.size() > 0) {
            for (CommentInfo.Option opt : options) {
                optionNames.put(opt.getOptionScore(), opt.getOptionName());
            }
        }


    }

    /**
     * The comment group exists only when commentRoot is set and is always the last group. For
     * example, with 3 contents and a root the group count is 4, and only position 3 returns true.
     */
    public boolean isCommentGroup(int groupPosition) {
        if (commentRoot != null && groupPosition == getGroupCount() - 1) {
            return true;
        }
        return false;
    }

    /**
     * A null root is ignored. Otherwise the root is replaced and its option names are merged even
     * when it carries no comments.
     */
    public void updateComment(CommentRoot root, boolean clearOld) {
        if (root != null) {
            commentRoot = root;
            if (root.getInfo() != null) {
                addOptionNames(root.getInfo().getOptions());
            }

            // Clearing, appending and redrawing happen only for a non-empty list, so an empty page
            // with clearOld true keeps the earlier comments.
            if (root.getLists() != null && root.getLists().size() > 0) {
                if (clearOld) {
                    comments.clear();
                }
                comments.addAll(root.getLists());
                notifyDataSetChanged();
            }

        }

    }

    public void setContents(List<ContentBean> contents) {
        if (contents != null) {
            this.contents = contents;
            notifyDataSetChanged();
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (isCommentGroup(groupPosition)) {
            return comments.get(childPosition);
        }

        // Steps take priority over relations. A content with both lists non-empty exposes only its
        // steps, matching getChildrenCount and getChildView.
        if (contents.get(groupPosition).getStep() != null && contents.get(groupPosition).getStep().size() > 0) {
            return contents.get(groupPosition).getStep().get(childPosition);
        }
        if (contents.get(groupPosition).getRelation() != null && contents.get(groupPosition).getRelation().size() > 0) {
            return contents.get(groupPosition).getRelation().get(childPosition);
        }
        // Reached for a content with neither steps nor relations, which getChildrenCount reports
        // as having no children.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (isCommentGroup(groupPosition)) {
            CommentItemViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof CommentGroupViewHolder) {
                holder = (CommentItemViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_comment, null);
                holder = new CommentItemViewHolder(context, convertView, callback);
                convertView.setTag(holder);
            }
            // The option-name map goes along so the row can show the name for a comment's score.
            holder.bindComment(optionNames,
                    (CommentBean) getChild(groupPosition, childPosition));
        } else {
            // The branch order mirrors getChild, so the object returned below matches the holder
            // type chosen here.
            if (contents.get(groupPosition).getStep() != null && contents.get(groupPosition).getStep().size() > 0) {
                SymptomMethodChildViewHolder holder;
                if (convertView != null && convertView.getTag() instanceof SymptomMethodGroupViewHolder) {
                    holder = (SymptomMethodChildViewHolder) convertView.getTag();
                } else {
                    convertView = View.inflate(context, R.layout.item_symptom_method_child, null);
                    holder = new SymptomMethodChildViewHolder(context, convertView, callback);
                    convertView.setTag(holder);
                }
                holder.bind((StepBean) getChild(groupPosition, childPosition));
                // Steps are numbered from 1, so the first child shows 1 and the third shows 3.
                holder.setStepNumber(childPosition + 1);
            } else if (contents.get(groupPosition).getRelation() != null && contents.get(groupPosition).getRelation().size() > 0) {
                DataFeedViewHolder holder;
                if (convertView != null && convertView.getTag() instanceof DataFeedViewHolder) {
                    holder = (DataFeedViewHolder) convertView.getTag();
                } else {
                    convertView = View.inflate(context, R.layout.item_data_feed, null);
                    holder = new DataFeedViewHolder(context, convertView, callback);
                    convertView.setTag(holder);
                }
                holder.bind((DataFeed) getChild(groupPosition, childPosition));
                // The divider line is hidden under the last relation of the group and shown under
                // every other one.
                if (isLastChild) {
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
        if (isCommentGroup(groupPosition)) {
            return comments.size();
        }
        if (contents.get(groupPosition).getStep() != null && contents.get(groupPosition).getStep().size() > 0) {
            return contents.get(groupPosition).getStep().size();
        }
        if (contents.get(groupPosition).getRelation() != null && contents.get(groupPosition).getRelation().size() > 0) {
            return contents.get(groupPosition).getRelation().size();
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (isCommentGroup(groupPosition)) {
            return commentRoot;
        }
        return contents.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        int count = 0;


        if (commentRoot != null) {
            // Adds one slot for the comment group; for example, 2 contents plus a root gives 3
            // groups.
            count = contents.size() + 1;
        } else {
            count = contents.size();
        }
        return count;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (isCommentGroup(groupPosition)) {
            CommentGroupViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof CommentGroupViewHolder) {
                holder = (CommentGroupViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_comment_group, null);
                holder = new CommentGroupViewHolder(context, convertView, callback);
                convertView.setTag(holder);
            }
            // The comment header is bound to the root's info block rather than to any single
            // comment.
            holder.bind(commentRoot.getInfo());
        } else {
            SymptomMethodGroupViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof SymptomMethodGroupViewHolder) {
                holder = (SymptomMethodGroupViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_symptom_method_group, null);
                holder = new SymptomMethodGroupViewHolder(context, convertView, callback);
                convertView.setTag(holder);
            }
            holder.bind((ContentBean) getGroup(groupPosition));
            // The content separator is hidden on the first group only, so the list does not open
            // with a line.
            if (groupPosition == 0) {
                holder.setContentLineVisibility(View.GONE);
            } else {
                holder.setContentLineVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift whenever contents or comments change, so they are
        // not reported as stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so the list does not treat a row tap as a child
        // click.
        return false;
    }
}
