/*
 * Load-more contract plus DataFeed lists flagged by whether they came from loading more.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.DataFeed;

import java.util.List;

public interface SelectionGoodsView extends BaseLoadMoreView {
    void onLoadSelectionGoodsSuccess(List<DataFeed> dataList, boolean isLoadingMore);
}
