package com.telvenor.view.login;

import com.telvenor.entity.search.HotWord;
import com.telvenor.entity.search.SearchResult;

import java.util.List;

/**
 * Shows results, hot words, an empty result or a failure, and hides the cart button.
 */
public interface SearchView extends BaseView {
    void showSearchResults(List<SearchResult> searchResults);

    void showHotWords(List<HotWord> hotWords);

    void showEmptyResult(String keyword, String page);

    void onRequestFailed();

    void hideCartButton();
}
