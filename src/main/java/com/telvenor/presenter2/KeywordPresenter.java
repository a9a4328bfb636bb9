/*
 * A keyword search here is a feed load: search passes the keyword to
 * FeedPagingPresenter.loadFeeds, which reports to the ArticleListView given at construction.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.FeedPagingPresenter;
import com.telvenor.view.login.ArticleListView;

public class KeywordPresenter extends BasePresenter<ArticleListView> {
    FeedPagingPresenter interactor;

    public KeywordPresenter(ArticleListView view) {
        interactor = new FeedPagingPresenter(view);
    }

    public void search(String keyword) {
        interactor.loadFeeds(keyword);
    }
}
