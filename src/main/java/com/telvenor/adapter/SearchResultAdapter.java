/*
 * Lays out search results as sections, one per SearchResult, each with a header showing its
 * classify value, a run of items and a footer. The section's cate value picks the item view type
 * and the holder class, and it also decides how many items the section shows. Binding casts each
 * holder back to the class made for that cate, so onCreateItemViewHolder and onBindItemViewHolder
 * must stay in step.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.search.SearchResult;
import com.telvenor.ui.Marker;
import com.telvenor.util.ListUtil;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.HomeArticleViewHolder;
import com.telvenor.viewholder.SearchFooterViewHolder;
import com.telvenor.viewholder.SearchGroupViewHolder;
import com.telvenor.viewholder.SearchSymptomViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :搜索结果列表
 */

public class SearchResultAdapter extends BaseSectionAdapter {

    /**
     * Starts empty, so getSectionCount is 0 until results are set.
     */
    List<SearchResult> searchResults = new ArrayList<>();

    public SearchResultAdapter(Context context, Marker listener) {
        super(context, listener);
    }

    public void setSearchResults(List<SearchResult> searchResults) {
        // Null or empty input is ignored through ListUtil.isEmpty, so old results stay on screen.
        // Only clearResults empties the list.
        if (!ListUtil.isEmpty(searchResults)) {
            this.searchResults = searchResults;
            notifyDataSetChanged();
        }
    }

    @Override
    protected boolean hasFooterInSection(int i) {
        // Every section gets a footer, whatever its cate.
        return true;
    }


    @Override
    protected int getItemCountForSection(int i) {
        SearchResult searchResult = searchResults.get(i);
        // cate 0 shows its whole list. cate 2 shows one row that holds all symptoms.
        if (searchResult.getCate() == 0) {
            return searchResult.getList().size();
        } else if (searchResult.getCate() == 2) {
            //不显示症状列表
            return 1;

        } else {
            // Other cates are capped at page * 10 + 2 items. Page 1 with 30 items gives 12, page 0
            // gives 2, and a list of 5 on page 1 shows all 5.
            int size = searchResult.getList().size();
            int length = searchResult.getPage() * 10 + 2;
            return size > length ? length : size;
        }
    }

    @Override
    protected int getSectionCount() {
        return searchResults.size();
    }


    @Override
    protected int getSectionItemViewType(int i, int i2) {
        // The item view type is the cate itself, which onCreateItemViewHolder switches on.
        return searchResults.get(i).getCate();
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
        SearchResult searchResult = searchResults.get(section);
        int cate = searchResult.getCate();
        switch (cate) {
            case 0:
            // cate 0, 1 and 3 share DataFeedViewHolder. cate 2 binds the section's whole symptom
            // list rather than one element by position.
            case 1:
                ((DataFeedViewHolder) holder).bind(searchResult.getList().get(position));
                ((DataFeedViewHolder) holder).updateCartButton(searchResult.getList().get(position));
                break;
            case 2:
                ((SearchSymptomViewHolder) holder).bind(searchResult.getSymptoms());
                break;
            case 3:
                ((DataFeedViewHolder) holder).bind(searchResult.getList().get(position));
                ((DataFeedViewHolder) holder).updateCartButton(searchResult.getList().get(position));
                break;
            case 4:
                ((HomeArticleViewHolder) holder).bind(searchResult.getList().get(position));
                break;
        }
    }

    /**
     * The footer gets its section and whether that section is the last, counted by getSectionCount().
     */
    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
        ((SearchFooterViewHolder) holder).bindFooter(searchResults.get(section), section == getSectionCount() - 1);
    }

    /**
     * The header shows the section's classify value.
     */
    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        ((SearchGroupViewHolder) holder).bind(searchResults.get(section).getClassify());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder sectionViewHolder = null;
        View view;
        // Layouts by cate: 0, 1 and 3 inflate item_data_feed, 2 inflates item_search_symptom, and
        // 4 inflates item_home_article.
        switch (viewType) {
            case 0:
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_data_feed, parent, false);
                sectionViewHolder = new DataFeedViewHolder(context, view, listener);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_search_symptom, parent, false);
                sectionViewHolder = new SearchSymptomViewHolder(context, view, listener);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_data_feed, parent, false);
                sectionViewHolder = new DataFeedViewHolder(context, view, listener);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_home_article, parent, false);
                sectionViewHolder = new HomeArticleViewHolder(context, view, listener);
                break;
        }
        return sectionViewHolder;

    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        // Footer holders come from item_search_footer, one per section. Their data is bound in
        // onBindSectionFooterViewHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_footer, parent, false);
        SearchFooterViewHolder searchFooterViewHolder = new SearchFooterViewHolder(context, view, listener);
        return searchFooterViewHolder;
    }


    public void clearResults() {
        // Clears the list in place. Because setSearchResults keeps the caller's list, this also
        // empties that list.
        searchResults.clear();
        notifyDataSetChanged();
    }

    public List<SearchResult> getSearchResults() {
        // Returns the live list, so in-place edits by the caller show after refresh().
        return searchResults;
    }

    public void refresh() {
        // Redraws without changing data. Use it after the list from getSearchResults was changed
        // in place.
        notifyDataSetChanged();
    }

    @Override
    protected SearchGroupViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_group, parent, false);
        SearchGroupViewHolder s = new SearchGroupViewHolder(context, view, listener);
        return s;
    }
}
