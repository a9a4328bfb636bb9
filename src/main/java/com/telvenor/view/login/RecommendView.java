/*
 * Shows the RecommendGoodsBean returned by the recommended goods request.
 */
package com.telvenor.view.login;

import com.telvenor.entity.goods.RecommendGoodsBean;

public interface RecommendView extends BaseView {

    public void showGoods(RecommendGoodsBean recommendGoodsBean);
}
