package com.telvenor.view.login;

import com.telvenor.entity.DataFeed;

import java.util.List;

/**
 * Receives pages of article feed entries, with load-more error and end.
 */
public interface ArticleListView extends LoadingView2 {

    public void showFeeds(List<DataFeed> dataFeedList);

    public void showNoMore();

    public void showLoadFailed();
}
