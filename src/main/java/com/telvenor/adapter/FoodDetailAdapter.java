/*
 * Backs an expandable list of ContentBean sections. getChildrenCount, getChild and getChildView
 * pick each section's children from the same sources in the same order: its steps, its relation
 * goods, or, for type 11 and only the last section, the separately supplied dataFeeds. Goods rows
 * come from goodsFeeds, which getChildrenCount seeds from a relation section while goodsFeeds is
 * empty and refreshGoods then extends page by page. A trailing load-more row appears while total
 * exceeds the goods loaded. The three refresh methods feed different lists and can be called
 * independently.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.ContentBean;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.method.StepBean;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.LoadMoreViewHolder;
import com.telvenor.viewholder.RecipeViewHolder;
import com.telvenor.viewholder.SymptomMethodChildViewHolder;
import com.telvenor.viewholder.SymptomMethodGroupViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FoodDetailAdapter extends BaseExpandListAdapter {
    /**
     * Replaced by reference on refresh, so the caller's list is shared rather than copied.
     */
    private List<ContentBean> contentBeen = new ArrayList<>();
    /**
     * Checked against 11 to decide whether the last section takes its children from dataFeeds.
     */
    private int type;

    public FoodDetailAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
    }

    public void refresh(List<ContentBean> list, int type) {
        // type is stored even when list is null, so such a call still changes the branch used on
        // the next redraw.
        this.type = type;
        if (list != null) {
            this.contentBeen = list;
            notifyDataSetChanged();
        }
    }

    /**
     * refresh(List) only appends to this list and nothing here clears it, so repeated calls
     * accumulate items.
     */
    private List<DataFeed> dataFeeds = new ArrayList<>();

    public void refresh(List<DataFeed> list) {
        // Null or empty input changes nothing and triggers no redraw.
        if (list != null && list.size() > 0) {
            dataFeeds.addAll(list);
            notifyDataSetChanged();
        }
    }

    private boolean isLoading = false;

    public void refreshGoods(List<DataFeed> list, boolean isLoading) {
        // The flag is stored and a redraw is issued even with no new goods, so the load-more row
        // can switch its loading state on its own.
        this.isLoading = isLoading;
        if (list != null && list.size() > 0) {
            goodsFeeds.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Set when goodsFeeds is first seeded and compared with goodsFeeds.size() to decide whether a
     * load-more row is shown.
     */
    private int total;

    /**
     * Goods for the relation section, filled first from the section itself and afterwards by
     * refreshGoods.
     */
    private List<DataFeed> goodsFeeds = new ArrayList<>();

    @Override
    public int getGroupCount() {
        return contentBeen.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ContentBean contentBean = contentBeen.get(groupPosition);
        int num = 0;
        // Steps take priority, so a section that has both steps and relation goods shows only its
        // steps.
        if (contentBean.getStep() != null && contentBean.getStep().size() > 0) {
            num = contentBean.getStep().size();
        } else if (contentBean.getRelation() != null && contentBean.getRelation().size() > 0) {
            // Seeding only while goodsFeeds is empty keeps pages appended by refreshGoods from
            // being overwritten by later counts.
            if (goodsFeeds.size() == 0) {
                goodsFeeds.addAll(contentBean.getRelation());
                total = contentBean.getTotal();
            }


            // Example: a total of 25 with 10 goods loaded gives 11 children, the last being
            // load-more. With all 25 loaded it gives 25.
            num = total > goodsFeeds.size() ? goodsFeeds.size() + 1 : goodsFeeds.size();

        } else {
            // Only the last section of a type 11 list reaches a nonzero count here. Other sections
            // with neither steps nor relation goods have no children.
            if (type == 11 && groupPosition == getGroupCount() - 1) {
                if (dataFeeds.size() > 0) {
                    num = dataFeeds.size();
                } else if (contentBean.getRelation() != null && contentBean.getRelation().size() > 0) {
                    num = contentBean.getRelation().size();
                }
            }
        }
        return num;

    }

    @Override
    public Object getGroup(int groupPosition) {
        return contentBeen.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ContentBean contentBean = contentBeen.get(groupPosition);
        Object object = null;

        if (contentBean.getStep() != null && contentBean.getStep().size() > 0) {
            object = contentBean.getStep().get(childPosition);
        } else if (contentBean.getRelation() != null && contentBean.getRelation().size() > 0) {
            // Reads goodsFeeds rather than the section's own relation, so appended pages are
            // included. getChildView does not call this for the load-more index.
            object = goodsFeeds.get(childPosition);
        } else {
            if (type == 11 && groupPosition == getGroupCount() - 1) {
                if (dataFeeds.size() > 0) {
                    object = dataFeeds.get(childPosition);
                } else if (contentBean.getRelation() != null && contentBean.getRelation().size() > 0) {
                    object = contentBean.getRelation();
                }
            }
        }
        return object;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        ContentBean contentBean = (ContentBean) getGroup(groupPosition);
        SymptomMethodGroupViewHolder symptomMethodGroupViewHolder;
        if (convertView == null || (!(convertView.getTag() instanceof SymptomMethodGroupViewHolder))) {
            convertView = View.inflate(context, R.layout.item_symptom_method_group, null);
            symptomMethodGroupViewHolder = new SymptomMethodGroupViewHolder(context, convertView, viewHolderListener);
            convertView.setTag(symptomMethodGroupViewHolder);
        } else {
            symptomMethodGroupViewHolder = (SymptomMethodGroupViewHolder) convertView.getTag();
        }
        symptomMethodGroupViewHolder.bind(contentBean);
        // The content separator is hidden only on the first section.
        if (groupPosition == 0) {
            symptomMethodGroupViewHolder.setContentLineVisibility(View.GONE);
        } else {
            symptomMethodGroupViewHolder.setContentLineVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ContentBean contentBean = contentBeen.get(groupPosition);
        if (contentBean.getStep() != null && contentBean.getStep().size() > 0) {
            SymptomMethodChildViewHolder symptomMethodChildViewHolder;
            if (convertView == null || (!(convertView.getTag() instanceof SymptomMethodChildViewHolder))) {
                convertView = View.inflate(context, R.layout.item_symptom_method_child, null);
                symptomMethodChildViewHolder = new SymptomMethodChildViewHolder(context, convertView, viewHolderListener);
                convertView.setTag(symptomMethodChildViewHolder);
            } else {
                symptomMethodChildViewHolder = (SymptomMethodChildViewHolder) convertView.getTag();
            }
            symptomMethodChildViewHolder.bind((StepBean) getChild(groupPosition, childPosition));
            // Step numbers are one-based, so child position 0 is shown as step 1.
            symptomMethodChildViewHolder.setStepNumber(childPosition + 1);
        } else if (contentBean.getRelation() != null && contentBean.getRelation().size() > 0) {
            // isLastChild lands on the extra index only while total exceeds goodsFeeds.size(), the
            // same test getChildrenCount used to add it.
            if (isLastChild&&total>goodsFeeds.size()) {
                LoadMoreViewHolder loadMoreViewHolder;
                if (convertView == null || (!(convertView.getTag() instanceof LoadMoreViewHolder))) {
                    convertView = View.inflate(context, R.layout.item_load_more, null);
                    loadMoreViewHolder = new LoadMoreViewHolder(context, convertView, viewHolderListener);
                    convertView.setTag(loadMoreViewHolder);
                } else {
                    loadMoreViewHolder = (LoadMoreViewHolder) convertView.getTag();
                }
                // Shows the loading state last passed to refreshGoods.
                loadMoreViewHolder.setLoading(isLoading);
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
                // Hides the divider on the last goods row, which sits directly above the load-more
                // row when that row is present.
                if (childPosition == goodsFeeds.size() - 1) {
                    dataFeedViewHolder.setLineVisible(View.GONE);
                } else {
                    dataFeedViewHolder.setLineVisible(View.VISIBLE);
                }
            }

        } else {
            if (type == 11 && groupPosition == getGroupCount() - 1) {
                if (dataFeeds.size() > 0) {
                    DataFeedViewHolder dataFeedViewHolder;
                    if (convertView == null || (!(convertView.getTag() instanceof DataFeedViewHolder))) {
                        convertView = View.inflate(context, R.layout.item_data_feed, null);
                        dataFeedViewHolder = new DataFeedViewHolder(context, convertView, viewHolderListener);
                        convertView.setTag(dataFeedViewHolder);
                    } else {
                        dataFeedViewHolder = (DataFeedViewHolder) convertView.getTag();
                    }
                    dataFeedViewHolder.bind((DataFeed) getChild(groupPosition, childPosition));
                } else if (contentBean.getRelation() != null && contentBean.getRelation().size() > 0) {
                    RecipeViewHolder recipeViewHolder;
                    if (convertView == null || (!(convertView.getTag() instanceof RecipeViewHolder))) {
                        convertView = View.inflate(context, R.layout.item_recipe, null);
                        recipeViewHolder = new RecipeViewHolder(context, convertView, viewHolderListener);
                        convertView.setTag(recipeViewHolder);
                    } else {
                        recipeViewHolder = (RecipeViewHolder) convertView.getTag();
                    }
                    recipeViewHolder.bind((List) getChild(groupPosition, childPosition));
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
