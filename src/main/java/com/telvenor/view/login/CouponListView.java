package com.telvenor.view.login;

/**
 * Adds loading callbacks to the base view callbacks.
 */
public interface CouponListView extends LoadingView2{
    public void showLoading();
    public void hideLoading();
}
