/*
 * Forwards toggleItem(param, fetch) unchanged to FeedListPresenter2.loadList; that delegate is
 * built with the view in the constructor.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.FeedListPresenter2;
import com.telvenor.view.login.FavoritesView;

public class ToggleItemPresenter extends BasePresenter<FavoritesView> {
    FavoritesView view;
    FeedListPresenter2 model;

    public ToggleItemPresenter(FavoritesView view) {
        this.view = view;
        model = new FeedListPresenter2(view);
    }

    public void toggleItem(int param, boolean fetch) {
        model.loadList(param, fetch);
    }
}
