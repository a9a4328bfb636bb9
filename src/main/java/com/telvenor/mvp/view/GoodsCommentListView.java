/*
 * Load-more contract plus one callback delivering a GoodsCommentRoot.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.goods.GoodsCommentRoot;

public interface GoodsCommentListView extends BaseLoadMoreView {
    void onLoadGoodsCommentSuccess(GoodsCommentRoot goodsCommentRoot);
}
