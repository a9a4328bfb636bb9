package com.telvenor.view.login;

import com.telvenor.entity.DataFeed;

import java.util.List;

/**
 * Loading-capable view that receives a list of article feed entries.
 */
public interface ArticleListView extends LoadingView2 {

    public void showArticles(List<DataFeed> dataFeedList);
}
