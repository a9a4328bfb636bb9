/*
 * Adds to the load-more contract one callback that receives a list of DataFeed items.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.DataFeed;

import java.util.List;

public interface ArticleListView extends BaseLoadMoreView {

    void onLoadArticleListSuccess(List<DataFeed> dataFeeds);
}
