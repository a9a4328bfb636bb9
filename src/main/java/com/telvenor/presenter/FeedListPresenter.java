/*
 * Fetches one page of feeds for a tag through getDataFeedsByTag, always passing 0 as the first
 * argument. Only a non-empty result reaches the ArticleView. Errors and empty pages produce no
 * view call at all.
 */
package com.telvenor.presenter;

import com.telvenor.api.TelvenorApi;
import com.telvenor.entity.DataFeed;
import com.telvenor.view.login.ArticleView;

import java.util.List;

import rx.Observer;

public class FeedListPresenter {
    ArticleView view;

    public FeedListPresenter(ArticleView view) {
        this.view = view;
    }

    public void loadFeedList(String tag, int pageNo) {
        TelvenorApi.getInstance().getDataFeedsByTag(0, tag, pageNo, new Observer<List<DataFeed>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<DataFeed> dataFeeds) {
                if (dataFeeds != null && dataFeeds.size() > 0) {
                    view.showFeeds(dataFeeds);
                }
            }
        });
    }
}
