/*
 * Receives a GoodsDetailBean and a GoodsCommentRoot through two separate callbacks.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.goods.GoodsCommentRoot;
import com.telvenor.entity.goods.GoodsDetailBean;

public interface GoodsDetailView extends BaseView {
    void onLoadGoodsDetailSuccess(GoodsDetailBean goodsDetailBean);

    void onLoadGoodsCommentSuccess(GoodsCommentRoot commentRoot);
}
