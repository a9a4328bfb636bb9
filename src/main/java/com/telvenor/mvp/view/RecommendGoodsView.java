/*
 * BaseView plus one callback delivering a RecommendGoodsBean.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.goods.RecommendGoodsBean;

public interface RecommendGoodsView extends BaseView {
    void onLoadGoodsSuccess(RecommendGoodsBean recommendGoodsBean);
}
