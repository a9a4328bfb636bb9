/*
 * Lays out the home screen as a sectioned list built from one HomeBean, in this order: plans, the
 * first three articles, a single symptom row, then the remaining articles. typeList holds the
 * TYPE_ constants of the sections present, and every count, header, view-type and bind call looks
 * up its section's type there. setData and loadMore rebuild typeList through getListType before
 * calling notifyDataSetChanged. Until setData receives a non-null bean, the list stays empty.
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
import com.telvenor.entity.home.Plan;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.utils.EmptyUtils;
import com.telvenor.viewholder.HomeArticleViewHolder;
import com.telvenor.viewholder.HomeGroupViewHolder;
import com.telvenor.viewholder.HomeHealthViewHolder;
import com.telvenor.viewholder.HomeSymptomViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter1 extends BaseSectionedRecyclerAdapter {
    private HomeBean homeBean;
    public static final int TYPE_PLAN = 0;
    public static final int TYPE_ARTICLE_HOT = 1;
    public static final int TYPE_SYMPTOM = 2;
    public static final int TYPE_ARTICLE = 3;
    List<Integer> typeList;

    public HomeAdapter1(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
        // homeBean is still null here, so typeList comes back empty and getSectionCount is zero.
        getListType();
    }

    /**
     * A null bean is ignored and the current data stays on screen.
     */
    public void setData(HomeBean homeBean) {
        if (homeBean != null) {
            this.homeBean = homeBean;
            getListType();
            notifyDataSetChanged();
        }

    }


    /**
     * Appends to the bean's own lists and then rebuilds the sections, because passing three
     * entries adds the TYPE_ARTICLE section. For example, 3 entries plus 2 loaded gives 5: the hot
     * section keeps three rows and a new article section holds two. Does nothing when the feed is
     * empty or no bean has been set.
     */
    public void loadMore(List<DataFeed> dataFeeds) {
        if (!EmptyUtils.isEmpty(dataFeeds) && homeBean != null) {
            homeBean.getLists().addAll(dataFeeds);
            getListType();
            notifyDataSetChanged();
        }

    }

    @Override
    protected int getSectionCount() {
        return typeList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        int type = typeList.get(section);
        int size = 0;
        switch (type) {
            case TYPE_PLAN:
                size = homeBean.getPlan().size();
                break;
            case TYPE_ARTICLE_HOT:
                // The hot section shows at most the first three entries: 2 entries give 2 rows, 7
                // give 3.
                size = homeBean.getLists().size() > 3 ? 3 : homeBean.getLists().size();
                break;
            case TYPE_SYMPTOM:
                // The symptom section is one row that binds the whole hot data at once.
                size = 1;
                break;
            case TYPE_ARTICLE:
                // TYPE_ARTICLE is added only when lists has more than three entries, so this
                // section always has rows.
                size = (homeBean.getLists().size() > 3 ? homeBean.getLists().size() - 3 : 0);
                break;
        }
        return size;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected HomeGroupViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_group, parent, false);
        HomeGroupViewHolder homeGroupViewHolder = new HomeGroupViewHolder(context, view, viewHolderListener);
        return homeGroupViewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_PLAN:
                view = LayoutInflater.from(context).inflate(R.layout.item_home_health, parent, false);
                viewHolder = new HomeHealthViewHolder(context, view, viewHolderListener);
                break;
            case TYPE_ARTICLE_HOT:
            case TYPE_ARTICLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_home_article, parent, false);
                viewHolder = new HomeArticleViewHolder(context, view, viewHolderListener);
                break;
            case TYPE_SYMPTOM:
                view = LayoutInflater.from(context).inflate(R.layout.item_home_symptom, parent, false);
                viewHolder = new HomeSymptomViewHolder(context, view, viewHolderListener);
                break;

        }
        return viewHolder;
    }

    /**
     * The header receives the section's type constant, not any item data.
     */
    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        ((HomeGroupViewHolder) holder).bind(typeList.get(section));
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    /**
     * position counts from zero within each section, so the article section adds three to skip the
     * entries already shown as hot articles. With five entries, its rows bind indices 3 and 4.
     */
    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
        int type = typeList.get(section);
        switch (type) {
            case TYPE_PLAN:
                ((HomeHealthViewHolder) holder).bind(homeBean.getPlan().get(position));
                break;
            case TYPE_ARTICLE_HOT:
                ((HomeArticleViewHolder) holder).bind(homeBean.getLists().get(position));
                break;
            case TYPE_SYMPTOM:
                ((HomeSymptomViewHolder) holder).bind(homeBean.getHot());
                break;
            case TYPE_ARTICLE:
                ((HomeArticleViewHolder) holder).bind(homeBean.getLists().get(position + 3));
                break;

        }
    }

    /**
     * Every row in a section shares that section's type, and this is the value
     * onCreateItemViewHolder switches on; TYPE_ARTICLE_HOT and TYPE_ARTICLE both map to the
     * article layout.
     */
    @Override
    protected int getSectionItemViewType(int section, int position) {
        return typeList.get(section);
    }

    /**
     * Adds a type only when its data is non-empty, always in the order plan, hot, symptom,
     * article. A bean with null or empty parts yields fewer sections, and a null bean yields none.
     * The returned list is also the new field value.
     */
    public List<Integer> getListType() {
        typeList = new ArrayList<>();
        if (homeBean != null) {
            if (!EmptyUtils.isEmpty(homeBean.getPlan())) {
                typeList.add(TYPE_PLAN);
            }
            if (!EmptyUtils.isEmpty(homeBean.getLists())) {
                typeList.add(TYPE_ARTICLE_HOT);
            }
            if (!EmptyUtils.isEmpty(homeBean.getHot())) {
                typeList.add(TYPE_SYMPTOM);
            }
            if (!EmptyUtils.isEmpty(homeBean.getLists()) && homeBean.getLists().size() > 3) {
                typeList.add(TYPE_ARTICLE);
            }
        }
        return typeList;
    }
}
