package com.telvenor.view.login;

/**
 * Base for views that show and hide a loading indicator around requests.
 */
public interface LoadingView2 extends BaseView {
    public void showLoading();
    public void hideLoading();
}
