/*
 * BaseView plus one callback delivering a list of DataFeed items.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.DataFeed;

import java.util.List;

public interface ArticleView extends BaseView {
    void onLoadRecommendGoodsSuccess(List<DataFeed> dataFeeds);
}
