package com.telvenor.view.login;

import com.telvenor.entity.search.HotWord;
import com.telvenor.entity.search.SearchResult;

import java.util.List;

/**
 * Shows results, hot words, an empty result or a suggestion, and hides the keyboard.
 */
public interface SearchView extends BaseView {
    void showSearchResults(List<SearchResult> searchResults);

    void showHotWords(List<HotWord> hotWords);

    void showNoResult();

    void showSearchSuggestion(String suggestName, String searchEngine);

    void hideKeyboard();
}
