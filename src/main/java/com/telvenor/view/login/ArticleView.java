/*
 * Declares a screen that receives a list of article feed entries.
 */
package com.telvenor.view.login;

import com.telvenor.entity.DataFeed;

import java.util.List;

public interface ArticleView extends BaseView {
    public void showFeeds(List<DataFeed> dataFeedList);
}
