/*
 * Receives buy and add-to-cart outcomes; it doesn't extend BaseView, so it has no toast callbacks.
 */
package com.telvenor.view.login;

import com.telvenor.entity.goods.GoodsBuyResult;

public interface BuyView {

    public void onBuyResult(GoodsBuyResult result);

    public void onAddCartSuccess();

    public void onAddCartFailed();

    public void onLoadError();
}
