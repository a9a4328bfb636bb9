/*
 * Shows content sections as groups of an expandable list. Each group takes its child rows from the
 * first case that applies: the content's steps, numbered from 1; related feeds, kept in one
 * adapter-wide list, with a load-more row while fewer than totalCount are held; or, in mode 11 on
 * the last group, the feeds added through addFeeds. getChildrenCount, getChild and getChildView
 * test the same cases in the same order, so they must change together. getChildrenCount also seeds
 * relatedFeeds and totalCount from the content, so relatedFeeds stays empty until the list asks
 * for a related group's count.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.ContentBean;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.method.StepBean;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.LoadMoreViewHolder;
import com.telvenor.viewholder.RecipeViewHolder;
import com.telvenor.viewholder.SymptomMethodChildViewHolder;
import com.telvenor.viewholder.SymptomMethodGroupViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SymptomMethodAdapter extends ContextExpandableAdapter {
    private List<ContentBean> contents = new ArrayList<>();
    /**
     * Feeds shown under the last group in mode 11; they are only ever appended.
     */
    private List<DataFeed> feeds = new ArrayList<>();
    /**
     * Shared by every group with related content. It is seeded once in getChildrenCount and grown
     * by addRelatedFeeds.
     */
    private List<DataFeed> relatedFeeds = new ArrayList<>();
    /**
     * The number of related feeds available, read from the content at seeding. While it exceeds
     * relatedFeeds.size() a load-more row is shown.
     */
    private int totalCount;
    /**
     * Passed to the load-more row's setLoadingState the next time that row is drawn.
     */
    private boolean loadingMore = false;
    /**
     * Selects the extra feed section: only mode 11 shows feeds on the last group.
     */
    private int mode;

    public SymptomMethodAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    /**
     * Null or empty input is ignored without a refresh; otherwise the feeds are appended.
     */
    public void addFeeds(List<DataFeed> feeds) {
        if (feeds != null && feeds.size() > 0) {
            this.feeds.addAll(feeds);
            notifyDataSetChanged();
        }
    }

    /**
     * The mode is stored even when contents is null, and in that case the groups stay as they
     * were. The caller's list itself is kept. relatedFeeds and totalCount are not reset, so
     * seeding from new contents happens only if relatedFeeds is still empty.
     */
    public void setContents(List<ContentBean> contents, int mode) {
        this.mode = mode;
        if (contents != null) {
            this.contents = contents;
            notifyDataSetChanged();
        }

    }

    /**
     * The loading flag is stored and the list refreshed on every call, even with no new feeds, so
     * the load-more row can update its state. Example: with a total of 25 and 10 held, adding 10
     * gives 21 rows, 20 feeds plus load-more. Adding the last 5 gives 25 rows and no load-more
     * row.
     */
    public void addRelatedFeeds(List<DataFeed> relatedFeeds, boolean isLoadingMore) {
        this.loadingMore = isLoadingMore;
        if (relatedFeeds != null && relatedFeeds.size() > 0) {
            this.relatedFeeds.addAll(relatedFeeds);
        }
        notifyDataSetChanged();
    }


    /**
     * Follows the same order of cases as getChildrenCount and returns null for a group that
     * matches none; such a group has zero children. getChildView never calls this for the
     * load-more row, so that index is never looked up.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ContentBean contentBean = contents.get(groupPosition);
        if (contentBean.getStep() != null && contentBean.getStep().size() > 0) {
            return contentBean.getStep().get(childPosition);

        } else {
            if (contentBean.getRelation() != null && contentBean.getRelation().size() > 0) {
                // Related rows index the shared list, not this content's own relation list.
                return relatedFeeds.get(childPosition);
            } else {
                if (mode == 11 && groupPosition == getGroupCount() - 1) {
                    if (feeds.size() > 0) {
                        return feeds.get(childPosition);
                    } else {
                        if (contentBean.getRelation() != null && contentBean.getRelation().size() > 0) {
                            return contentBean.getRelation();
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ContentBean contentBean = contents.get(groupPosition);
        if (contentBean.getStep() != null && contentBean.getStep().size() > 0) {
            SymptomMethodChildViewHolder holder;
            if (convertView == null || !(convertView.getTag() instanceof SymptomMethodGroupViewHolder)) {
                convertView = View.inflate(context, R.layout.item_symptom_method_child, null);
                holder = new SymptomMethodChildViewHolder(context, convertView, callback);
                convertView.setTag(holder);
            } else {
                holder = (SymptomMethodChildViewHolder) convertView.getTag();
            }
            StepBean stepBean = (StepBean) getChild(groupPosition, childPosition);
            holder.bind(stepBean);
            // Steps are numbered from 1, so child 0 is shown as step 1.
            holder.setStepNumber(childPosition + 1);
        } else {
            if (contentBean.getRelation() != null && contentBean.getRelation().size() > 0) {

                // Matches the extra row counted in getChildrenCount. It appears only as the last
                // child, and only while totalCount is larger than the number of feeds held.
                if (isLastChild && totalCount > relatedFeeds.size()) {
                    LoadMoreViewHolder viewHolder;
                    if (convertView == null || !(convertView.getTag() instanceof LoadMoreViewHolder)) {
                        convertView = View.inflate(context, R.layout.item_load_more, null);
                        viewHolder = new LoadMoreViewHolder(context, convertView, callback);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (LoadMoreViewHolder) convertView.getTag();
                    }
                    viewHolder.setLoadingState(loadingMore);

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
                    // Hides the divider under the last feed, which is the row just above any
                    // load-more row.
                    if (childPosition == relatedFeeds.size() - 1) {
                        holder.setLineVisible(View.GONE);
                    } else {
                        holder.setLineVisible(View.VISIBLE);
                    }

                }
            } else {
                // Feeds from addFeeds fill the last group, and only in mode 11.
                if (mode == 11 && groupPosition == getGroupCount() - 1) {
                    if (feeds.size() > 0) {
                        DataFeedViewHolder holder;
                        if (convertView == null || !(convertView.getTag() instanceof DataFeedViewHolder)) {
                            convertView = View.inflate(context, R.layout.item_data_feed, null);
                            holder = new DataFeedViewHolder(context, convertView, callback);
                            convertView.setTag(holder);
                        } else {
                            holder = (DataFeedViewHolder) convertView.getTag();
                        }
                        holder.bind((DataFeed) getChild(groupPosition, childPosition));
                    } else {

                        if (contentBean.getRelation() != null && contentBean.getRelation().size() > 0) {
                            RecipeViewHolder holder;
                            if (convertView == null || !(convertView.getTag() instanceof RecipeViewHolder)) {
                                convertView = View.inflate(context, R.layout.item_recipe, null);
                                holder = new RecipeViewHolder(context, convertView, callback);
                                convertView.setTag(holder);
                            } else {
                                holder = (RecipeViewHolder) convertView.getTag();
                            }
                            holder.bind((List) getChild(groupPosition, childPosition));
                        }
                    }
                }


            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ContentBean contentBean = contents.get(groupPosition);
        if (contentBean.getStep() != null && contentBean.getStep().size() > 0) {
            return contentBean.getStep().size();
        } else {
            if (contentBean.getRelation() != null && contentBean.getRelation().size() > 0) {

                // The first pass seeds the related feeds from the content itself
                if (relatedFeeds.size() == 0) {
                    relatedFeeds.addAll(contentBean.getRelation());
                    // Later groups with related content skip this step because the shared list is
                    // no longer empty, so totalCount comes from the first such group.
                    totalCount = contentBean.getTotal();
                }

                // An extra row holds the load-more item while more feeds remain
                if (totalCount > relatedFeeds.size()) {
                    return relatedFeeds.size() + 1;
                } else {
                    // Once all feeds are held, for example 25 of 25, no load-more row is counted.
                    return relatedFeeds.size();
                }
            } else {
                // In mode 11 the last group gets one child per added feed.
                if (mode == 11 && groupPosition == getGroupCount() - 1) {
                    if (feeds.size() > 0) {
                        return feeds.size();
                    } else {
                        if (contentBean.getRelation() != null && contentBean.getRelation().size() > 0) {
                            return contentBean.getRelation().size();
                        }
                    }
                }

            }
        }
        // A group that matches no case has no children.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contents.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return contents.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ContentBean contentBean = (ContentBean) getGroup(groupPosition);
        SymptomMethodGroupViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof SymptomMethodGroupViewHolder)) {
            convertView = View.inflate(context, R.layout.item_symptom_method_group, null);
            holder = new SymptomMethodGroupViewHolder(context, convertView, callback);
            convertView.setTag(holder);
        } else {
            holder = (SymptomMethodGroupViewHolder) convertView.getTag();
        }
        holder.bind(contentBean);
        // The content line is hidden only above the first group.
        if (groupPosition == 0) {
            holder.setContentLineVisibility(View.GONE);
        } else {
            holder.setContentLineVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * No child is reported as selectable to the list.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Ids are plain positions, so they are not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }
}
