package com.telvenor.presenter2;

import com.telvenor.cache.CacheStore;
import com.telvenor.entity.DataFeed;
import com.telvenor.presenter.CateFeedPresenter;
import com.telvenor.view.login.CateFeedView;

import java.util.List;

public class FeedPresenter2 extends BasePresenter<CateFeedView> {
    CateFeedView view;
    CateFeedPresenter model;

    public FeedPresenter2(CateFeedView view) {
        this.view = view;
        model = new CateFeedPresenter(view);
    }

    /**
     * Reads only the cache. When it returns null or an empty list, nothing is shown and the view
     * stays as it was. Network loading goes through requestGoods.
     */
    public void initGoods(String name, String userId, int count) {
        List<DataFeed> dataFeeds = CacheStore.loadGoodsList(userId, count, name);
        if (dataFeeds != null && dataFeeds.size() > 0) {
            view.appendGoods(dataFeeds);
        }
    }

    public void requestGoods(String key, String itemId, int count, boolean fetch) {
        model.loadFeeds(key, itemId, count, fetch);
    }
}
