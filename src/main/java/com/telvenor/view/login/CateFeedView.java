package com.telvenor.view.login;

import com.telvenor.entity.DataFeed;

import java.util.List;

/**
 * Declares its own loading callbacks instead of extending LoadingView2, and feeds can be shown or
 * appended.
 */
public interface CateFeedView extends BaseView{

    public void showLoading();

    public void showFeeds(List<DataFeed> feedList, boolean isLastPage);

    public void hideLoading();

    public void appendFeeds(List<DataFeed> feedList);

    public void onRefreshComplete();
}
