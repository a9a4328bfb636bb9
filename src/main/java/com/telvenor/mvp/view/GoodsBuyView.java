/*
 * Stand-alone callbacks, not based on BaseView, for buy and add-to-cart outcomes.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.goods.GoodsBuyResult;

public interface GoodsBuyView {
    void onBuyFailed();

    void onBuySuccess(GoodsBuyResult goodsBuyResult);

    void addCartSuccess();

    void addCartFailed();
}
