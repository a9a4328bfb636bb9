package com.telvenor.listener;

import com.telvenor.model.goods.GoodsModel;

/**
 * Told when a goods row of the old goods list is tapped, or its buy button.
 */
public interface GoodsItemListener {
    void onGoodsClick(GoodsModel model);

    void onGoodsBuyClick(GoodsModel model);
}
