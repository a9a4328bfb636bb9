package com.telvenor.view.login;

import com.telvenor.entity.DataFeed;

import java.util.List;

/**
 * Paged feeds, where isLastPage tells whether more pages follow, with load-more error and end.
 */
public interface FeedView extends LoadingView2{

    public void showPagedFeeds(List<DataFeed> dataFeedList, boolean isLastPage);

    public void onLoadError();

    public void onLoadEnd();
}
