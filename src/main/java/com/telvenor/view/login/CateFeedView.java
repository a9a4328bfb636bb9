package com.telvenor.view.login;

import com.telvenor.entity.DataFeed;

import java.util.List;

/**
 * Declares its own load-more callbacks instead of extending LoadingView2, and goods can be shown or
 * appended.
 */
public interface CateFeedView extends BaseView{

    public void onNetworkError();

    public void showGoods(List<DataFeed> feedList, boolean first);

    public void onNoMoreData();

    public void appendGoods(List<DataFeed> feedList);

    public void onLoadError();
}
