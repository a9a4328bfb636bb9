/*
 * Receives DataFeed lists flagged by whether they came from loading more, a cached list through a
 * separate callback, and failure or empty-page signals.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.DataFeed;

import java.util.List;

public interface GoodsListFragmentView extends BaseView {
    void onLoadGoodsListSuccess(List<DataFeed> goodsBeanList, boolean isLoadMore);

    void onLoadFailed();

    void onLoadMoreNull();

    void onLoadMoreFailed();

    void onLoadGoodsListCacheSuccess(List<DataFeed> list);
}
