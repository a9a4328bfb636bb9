/*
 * Forwards food detail and feed requests to FoodPresenter, passing the arguments through
 * unchanged; that delegate is built with the view in the constructor. fetchPage instead builds a
 * new FavoritePresenter on each call and hands it the stored view along with param, offset and
 * limit.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.FavoritePresenter;
import com.telvenor.presenter.FoodPresenter;
import com.telvenor.view.login.FoodDetailView;

public class DataFormPresenter extends BasePresenter<FoodDetailView> {
    FoodDetailView view;
    FoodPresenter model;

    public DataFormPresenter(FoodDetailView view) {
        this.view = view;
        model = new FoodPresenter(view);
    }

    public void submitItem(String apiName, int foodId, String accessToken) {
        model.loadFood(apiName, foodId, accessToken);
    }

    public void submitPair(String fileName, String folderId) {
        model.loadMoreFeeds(fileName, folderId);
    }

    public void submitFlag(String fileName, String param, boolean flag) {
        model.loadFeeds(fileName, param, flag);
    }

    public void fetchPage(String param, int offset, int limit) {
        new FavoritePresenter().toggleFavorite(view, param, offset, limit);
    }
}
