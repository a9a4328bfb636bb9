/*
 * Passes feed requests straight to a FeedInteractor, which holds the page counter, so one
 * FeedPresenter keeps its paging state across loadFeeds calls.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.FeedInteractor;
import com.telvenor.view.login.FeedView;

public class FeedPresenter extends BasePresenter<FeedView> {
    FeedView view;
    FeedInteractor interactor;

    public FeedPresenter(FeedView v) {
        this.view = v;
        interactor = new FeedInteractor(view);
    }

    public void loadFeeds(boolean refresh, String source, int type) {
        interactor.loadFeeds(refresh, source, type);
    }
}
