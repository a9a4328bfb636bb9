/*
 * Adds failure and empty-result paging callbacks to BaseView.
 */
package com.telvenor.mvp.view;

public interface BaseLoadMoreView extends BaseView {

    void onLoadMoreFailed();

    void onLoadMoreNull();
}
