package com.telvenor.presenter2;

import com.telvenor.presenter.HomePresenter;
import com.telvenor.view.login.HomeView;

/**
 * Forwards to HomePresenter. changeStatus passes the inherited context along with the status.
 */
public class SessionPresenter extends BasePresenter<HomeView> {
    HomeView view;
    HomePresenter model;

    public SessionPresenter(HomeView view) {
        this.view = view;
        model = new HomePresenter(view);
    }

    public void loadInfo() {
        model.loadCoupon();
    }

    public void changeStatus(int status) {
        model.loadHome(context, status);
    }

    public void logout() {
        model.loadFeedList();
    }
}
