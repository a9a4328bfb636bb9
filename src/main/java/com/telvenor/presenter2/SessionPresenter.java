/*
 * Holds one HomePresenter built with the view. Each public method forwards to a single call on it:
 * fetchCoupon to loadCoupon, loadHome to loadHome, and loadMoreFeeds to loadFeedList.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.HomePresenter;
import com.telvenor.view.login.HomeView;

/**
 * Forwards to HomePresenter. loadHome passes the inherited context along with the status.
 */
public class SessionPresenter extends BasePresenter<HomeView> {
    HomeView view;
    HomePresenter model;

    public SessionPresenter(HomeView view) {
        this.view = view;
        model = new HomePresenter(view);
    }

    public void fetchCoupon() {
        model.loadCoupon();
    }

    public void loadHome(int status) {
        model.loadHome(context, status);
    }

    public void loadMoreFeeds() {
        model.loadFeedList();
    }
}
