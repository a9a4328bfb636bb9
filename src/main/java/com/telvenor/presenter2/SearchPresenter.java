/*
 * Forwards hot-word and search calls to a SearchInteractor built with the same view, so results
 * and errors reach that view directly rather than through the BasePresenter weak reference.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.SearchInteractor;
import com.telvenor.view.login.SearchView;

public class SearchPresenter extends BasePresenter<SearchView> {
    SearchView view;
    SearchInteractor interactor;

    public SearchPresenter(SearchView view) {
        this.view = view;
        interactor = new SearchInteractor(view);
    }

    public void loadHotWords() {
        interactor.loadHotWords();
    }

    public void search(String keyword) {
        interactor.search(keyword);
    }
}
