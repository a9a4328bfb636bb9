/*
 * Pages keyword search results for an ArticleListView, using a cursor built from the last feed
 * shown. lastFeedKey starts at "0", which marks that no page has loaded yet. loadFeeds sends that
 * cursor with the keyword, and each non-empty reply moves it forward through updateLastFeed. The
 * "0" check chooses between first-page states (showMessage 2 and 4) and later-page results
 * (showLoadFailed, showNoMore).
 */
package com.telvenor.presenter;

import android.text.TextUtils;

import com.telvenor.api.TelvenorApi;
import com.telvenor.entity.DataFeed;
import com.telvenor.view.login.ArticleListView;

import java.util.List;

import rx.Observer;

public class FeedPagingPresenter {
    ArticleListView view;
    DataFeed lastFeed;
    int size;
    /**
     * Only updateLastFeed changes this key, so it never returns to "0" within one instance.
     */
    String lastFeedKey = "0";

    public FeedPagingPresenter(ArticleListView view) {
        this.view = view;
    }

    public void updateLastFeed(List<DataFeed> feeds) {
        if (feeds != null && feeds.size() > 0) {
            size = feeds.size();
            lastFeed = feeds.get(size - 1);
            // Example: a last feed with cate "a" and server id 7 gives "a_7", which the next
            // loadFeeds sends as the cursor.
            lastFeedKey = String.format("%s_%s", lastFeed.getCate(), lastFeed.getServerId());
        }
    }

    public void loadFeeds(String keyword) {
        if (TextUtils.equals(lastFeedKey, "0")) {
            view.showMessage(2);
        }
        TelvenorApi.getInstance().getDataFeedsByKeyword(keyword, lastFeedKey, new Observer<List<DataFeed>>() {
            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                // A failure on the first page uses the full-screen state 4; a failure on a later
                // page only marks the load as failed.
                if (TextUtils.equals(lastFeedKey, "0")) {
                    view.showMessage(4);
                } else {
                    view.showLoadFailed();
                }
            }

            @Override
            public void onNext(List<DataFeed> dataFeeds) {
                if (dataFeeds != null && dataFeeds.size() > 0) {
                    view.showFeeds(dataFeeds);
                    updateLastFeed(dataFeeds);
                } else {
                    if (TextUtils.equals(lastFeedKey, "0")) {
                        view.showMessage(4);
                    } else {
                        view.showNoMore();
                    }
                }
            }
        });
    }
}
