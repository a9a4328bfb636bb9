package com.telvenor.view.login;

import com.telvenor.entity.DataFeed;

import java.util.List;

/**
 * Loading view for paged feeds, where isLastPage tells whether more pages follow.
 */
public interface FeedView extends LoadingView2{

    public void showPagedFeeds(List<DataFeed> dataFeedList, boolean isLastPage);
}
