package com.telvenor.view.login;

import com.telvenor.entity.goods.GoodsBuyResult;

/**
 * Does not extend BaseView, so it has no toast or progress callbacks.
 */
public interface BuyView {

    public void showBuyResult(GoodsBuyResult result);

    public void showLoading();

    public void hideLoading();

    public void onBuyFailed();
}
