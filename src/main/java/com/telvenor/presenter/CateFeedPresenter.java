/*
 * Loads paged category feeds for a CateFeedView and tracks which cache key and id the current page
 * counter belongs to. loadFeeds resets the page on refresh or when the key or id changes, then
 * requests that page. A non-empty result advances the counter, and only page-1 results are written
 * to CacheStore. The page, lastKey and lastId fields carry over between calls.
 */
package com.telvenor.presenter;

import android.text.TextUtils;

import com.telvenor.cache.CacheStore;
import com.telvenor.entity.DataFeed;
import com.telvenor.view.login.CateFeedView;
import com.telvenor.api.TelvenorApi;

import java.util.List;

import rx.Observer;

public class CateFeedPresenter {
    CateFeedView view;
    /**
     * The next page to request, starting at 1. Only a non-empty response advances it.
     */
    int page = 1;
    int lastId;
    String lastKey;

    public CateFeedPresenter(CateFeedView cateFeedView) {
        view = cateFeedView;
    }

    /**
     * Example: key "a" with id 3, loaded through page 2, leaves page at 3. A call with key "a" and
     * id 4 resets page to 1 before the request.
     */
    public void loadFeeds(final String serverId, String cacheKey, int cacheId, final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        // Restart paging when the requested key or id changes
        if (!TextUtils.equals(lastKey, cacheKey)) {
            lastKey = cacheKey;
            lastId = cacheId;
            page = 1;
        } else {
            if (lastId != cacheId) {
                lastId = cacheId;
                page = 1;
            }
        }

        TelvenorApi.getInstance().getDataFeeds(serverId, cacheKey, cacheId, page, new Observer<List<DataFeed>>() {
            @Override
            public void onNext(List<DataFeed> list) {
                if (list != null && list.size() > 0) {
                    view.showGoods(list, isRefresh);
                    // Only the first page is cached, so the cache holds the head of the list and
                    // not every page scrolled through.
                    if (page == 1) {
                        CacheStore.saveGoodsList(cacheKey, cacheId, serverId, list);
                    }
                    page++;
                } else {
                    // A null or empty page stops paging without advancing page, so the next call
                    // asks for the same page again. dismissProgress below runs on both branches.
                    view.onNoMoreData();
                }
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                // A first-page failure clears the progress and shows the load failure; later
                // failures only call onNetworkError.
                if (page == 1) {
                    view.dismissProgress();
                   view.onLoadError();
                } else {
                    view.onNetworkError();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

}
