/*
 * Shows a home screen as a sectioned list built from one HomeBean: a health plan section, up to
 * three top articles, a hot symptom block and a section for the remaining articles.
 * rebuildItemTypes turns the bean into the ordered itemTypes list, where the index is the section
 * position and the value is that section's type. Every count, view-type and bind callback switches
 * on that list. So each change to homeBean or to its article list has to be followed by a rebuild
 * and then notifyDataSetChanged. The expanded flag controls whether the health section shows its
 * children and is handed to each section header.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.home.HomeBean;
import com.telvenor.ui.Marker;
import com.telvenor.util.ListUtil;
import com.telvenor.viewholder.HomeArticleViewHolder;
import com.telvenor.viewholder.HomeGroupViewHolder;
import com.telvenor.viewholder.HomeHealthViewHolder;
import com.telvenor.viewholder.HomeSymptomViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseSectionAdapter {
    public static final int TYPE_HEALTH = 0;
    public static final int TYPE_ARTICLE = 1;//推荐顶部文章
    public static final int TYPE_SYMPTOM = 2;
    public static final int TYPE_MORE_ARTICLE = 3;//推荐其他文章
    /**
     * Starts false, so the health section shows only its header until toggleExpanded is called.
     */
    private Boolean expanded = false;

    /**
     * Holds the section type for each section position, in the order health, article, symptom,
     * more-articles. A section is present only when its data is non-empty.
     */
    List<Integer> itemTypes;

    private HomeBean homeBean;

    /**
     * With no bean yet, the rebuild yields an empty list, so the section count is 0 and no
     * callback reads the null homeBean.
     */
    public HomeAdapter(Context context, Marker callback) {
        super(context, callback);
        rebuildItemTypes();
    }

    /**
     * A null bean is ignored and the previous content stays on screen.
     */
    public void setHomeBean(HomeBean homeBean) {
        if (homeBean != null) {
            this.homeBean = homeBean;
            rebuildItemTypes();
            notifyDataSetChanged();
        }
    }

    @Override
    protected int getItemCountForSection(int groupPosition) {
        // For example, with 5 articles the article section reports 3 children and the
        // more-articles section reports 5 - 3 = 2.
        switch (itemTypes.get(groupPosition)) {
            case TYPE_HEALTH:
                // While collapsed, the health section reports 0 children, so only its header is
                // drawn.
                if (expanded) {
                    return homeBean.getPlan().size();
                }
                return 0;
            case TYPE_ARTICLE:
                return homeBean.getLists().size() > 3 ? 3 : homeBean.getLists().size();
            case TYPE_SYMPTOM:
                return 1;
            // This section exists only when there are more than 3 articles, so it always has
            // children.
            case TYPE_MORE_ARTICLE:
                if (homeBean.getLists().size() > 3) {
                    return homeBean.getLists().size() - 3;
                }
                break;
        }
        return 0;
    }

    @Override
    protected int getSectionCount() {
        return itemTypes.size();
    }

    /**
     * Every child in a section shares that section's type constant, so onCreateItemViewHolder
     * receives the same values the switches here use.
     */
    @Override
    protected int getSectionItemViewType(int groupPosition, int childPosition) {
        return itemTypes.get(groupPosition);

    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        ;
    }

    /**
     * Both article sections index the same list: the top section uses positions 0 to 2 directly,
     * and the later section adds 3 to its child position.
     */
    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        switch (itemTypes.get(groupPosition)) {
            case TYPE_HEALTH:
                ((HomeHealthViewHolder) holder).bind(homeBean.getPlan().get(childPosition));
                break;
            case TYPE_ARTICLE:
                ((HomeArticleViewHolder) holder).bind(homeBean.getLists().get(childPosition));
                break;
            case TYPE_SYMPTOM:
                ((HomeSymptomViewHolder) holder).bind(homeBean.getHot());
                break;
            case TYPE_MORE_ARTICLE:
                ((HomeArticleViewHolder) holder).bind(homeBean.getLists().get(childPosition + 3));
                break;
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEALTH:
                View healthV = LayoutInflater.from(context).inflate(R.layout.item_home_health, parent, false);
                return new HomeHealthViewHolder(context, healthV, listener);
            // Top and remaining articles share one layout and holder type, so holders can be
            // recycled between the two sections.
            case TYPE_ARTICLE:
            case TYPE_MORE_ARTICLE:
                View articleV = LayoutInflater.from(context).inflate(R.layout.item_home_article, parent, false);
                return new HomeArticleViewHolder(context, articleV, listener);
            case TYPE_SYMPTOM:
                View symptomV = LayoutInflater.from(context).inflate(R.layout.item_home_symptom, parent, false);
                return new HomeSymptomViewHolder(context, symptomV, listener);
        }
        return null;
    }

    /**
     * hasFooterInSection reports no footer for any section, and this footer hook returns null.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Replaces the field with a new list on each call and also returns it. The more-articles
     * section depends on the same size > 3 test that getItemCountForSection uses.
     */
    public List<Integer> rebuildItemTypes() {
        itemTypes = new ArrayList<Integer>();
        if (homeBean != null) {
            if (!ListUtil.isEmpty(homeBean.getPlan())) {
                itemTypes.add(TYPE_HEALTH);
            }
            if (!ListUtil.isEmpty(homeBean.getLists())) {
                itemTypes.add(TYPE_ARTICLE);
            }
            if (!ListUtil.isEmpty(homeBean.getHot())) {
                itemTypes.add(TYPE_SYMPTOM);
            }
            if (!ListUtil.isEmpty(homeBean.getLists()) && homeBean.getLists().size() > 3) {
                itemTypes.add(TYPE_MORE_ARTICLE);
            }
        }
        return itemTypes;
    }

    /**
     * Appends to the bean's own article list in place. The rebuild matters because growing past 3
     * articles adds the more-articles section. Empty input, or no bean yet, does nothing.
     */
    public void appendArticles(List<DataFeed> list) {
        if (!ListUtil.isEmpty(list) && homeBean != null) {
            homeBean.getLists().addAll(list);
            rebuildItemTypes();
            notifyDataSetChanged();
        }
    }


    @Override
    protected HomeGroupViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View groupV = LayoutInflater.from(context).inflate(R.layout.item_home_group, parent, false);
        return new HomeGroupViewHolder(context, groupV, listener);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition) {
        // The expanded state is set before bind, and each header receives its section's type
        // constant.
        HomeGroupViewHolder groupViewHolder = (HomeGroupViewHolder) viewHolder;
        groupViewHolder.setExpanded(expanded);
        groupViewHolder.bind(itemTypes.get(groupPosition));
    }

    protected boolean isGroupSticky(int groupPosition) {
        return false;
    }

    @Override
    protected boolean hasFooterInSection(int groupPosition) {
        return false;
    }

    /**
     * Rebinds everything, so the health section's child count and the header expanded state change
     * together.
     */
    public void toggleExpanded() {
        expanded = !expanded;
        notifyDataSetChanged();
    }
}
