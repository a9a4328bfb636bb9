/*
 * Receives DataFeed lists, a load-more failure and an end-of-list signal.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.DataFeed;

import java.util.List;

public interface MyFavoritesView extends BaseView {
    void onLoadFavoritesSuccess(List<DataFeed> feeds);

    void loadMoreFailed();

    void onNoMore();
}
