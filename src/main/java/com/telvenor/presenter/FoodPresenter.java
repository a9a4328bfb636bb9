/*
 * Loads a food detail for a FoodDetailView, showing any cached copy before the network result. It
 * also runs two separate feed pagers for related lists. loadFood displays the CacheStore copy at
 * once, then fetches, replaces and re-caches on success; error messages appear only when nothing
 * cached was shown. loadFeeds and loadMoreFeeds query by title with their own counters, passing 12
 * and 6 to both the query and showFeedList.
 */
package com.telvenor.presenter;

import android.text.TextUtils;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.cache.CacheStore;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.eat.FoodBean;
import com.telvenor.view.login.FoodDetailView;
import com.telvenor.api.TelvenorApi;

import java.util.List;

import rx.Observer;

public class FoodPresenter {
    FoodDetailView view;
    /**
     * Counter for loadFeeds. A refresh resets it to 1.
     */
    int feedPage = 1;
    /**
     * Counter for loadMoreFeeds. It starts at 2, and this class only ever increments it.
     */
    int moreFeedPage = 2;

    public FoodPresenter(FoodDetailView foodView) {
        view = foodView;
    }

    public void loadFood(final String serverId, final int cate, String userId) {
        if (TextUtils.isEmpty(userId)) {
            // An empty userId falls back to the current user's uid, converted to a String. That
            // same value keys both the cache lookup and the cache save.
            userId = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        }
        final FoodBean cached = CacheStore.loadFood(serverId, cate, userId);
        if (cached != null) {
            view.showFood(cached);
        } else {
            view.showMessage(1);
        }
        // Copied into a final local so the anonymous Observer can use it, because userId may have
        // been reassigned above.
        final String finalUserId = userId;
        TelvenorApi.getInstance().getFood(serverId, cate, userId, new Observer<FoodBean>() {
            @Override
            public void onNext(FoodBean foodBean) {
                if (foodBean != null) {
                    view.showFood(foodBean);
                    CacheStore.saveFood(serverId, cate, finalUserId, foodBean);
                } else {
                    // A null response leaves any cached copy on screen. Message 3 appears only
                    // when nothing was shown.
                    if (cached == null) {
                        view.showMessage(3);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (cached == null) {
                    view.showMessage(3);
                }

            }

            @Override
            public void onCompleted() {
                // Progress is cleared only here, not on the error path.
                view.dismissProgress();
            }
        });
    }

    public void loadMoreFeeds(String serverId, String title) {
        TelvenorApi.getInstance().getDataFeedsByQuery(serverId, title, moreFeedPage, 6, new Observer<List<DataFeed>>() {
            @Override
            public void onNext(List<DataFeed> dataFeeds) {
                if (dataFeeds != null && dataFeeds.size() > 0) {
                    view.showFeedList(dataFeeds, 6);
                    moreFeedPage++;
                } else {
                    // An empty or failed load passes null with the same tag 6 and leaves
                    // moreFeedPage unchanged.
                    view.showFeedList(null, 6);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showFeedList(null, 6);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void loadFeeds(String serverId, String title, boolean isRefresh) {
        if (isRefresh) {
            feedPage = 1;
        }
        TelvenorApi.getInstance().getDataFeedsByQuery(serverId, title, feedPage, 12, new Observer<List<DataFeed>>() {
            @Override
            public void onNext(List<DataFeed> dataFeeds) {
                if (dataFeeds != null && dataFeeds.size() > 0) {
                    view.showFeedList(dataFeeds, 12);
                    feedPage++;
                } else {
                    // An empty page signals the end without advancing feedPage.
                    view.onLoadFinishedNoMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error only stops the refresh indicator, and feedPage stays where it was.
                view.stopRefresh();
            }

            @Override
            public void onCompleted() {

            }
        });

    }

}
