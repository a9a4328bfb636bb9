/*
 * Receives a FoodBean detail, and when paging, a DataFeed list together with a comment total.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.DataFeed;
import com.telvenor.entity.eat.FoodBean;

import java.util.List;

public interface FoodView extends BaseLoadMoreView {
    void onLoadDetailSuccess(FoodBean foodBean);

    void onLoadMore(List<DataFeed> foodBeen, int commentTotal);
}
