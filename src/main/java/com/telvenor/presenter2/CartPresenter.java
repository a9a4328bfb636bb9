/*
 * Turns purchase input into a string map and hands it to com.telvenor.presenter.CartPresenter,
 * which the constructor builds with the same view and context. updateCart and addToCart build
 * identical maps and differ only in the delegate call: buyNow versus addToCart.
 */
package com.telvenor.presenter2;

import android.content.Context;

import com.telvenor.view.login.BuyView;

import java.util.HashMap;
import java.util.Map;

public class CartPresenter extends BasePresenter<BuyView> {
    BuyView view;
    com.telvenor.presenter.CartPresenter cartModel;

    public CartPresenter(BuyView view, Context context) {
        this.view = view;
        // Sets the inherited context field before the same context is passed to the delegate.
        this.context = context;
        cartModel = new com.telvenor.presenter.CartPresenter(view, context);
    }

    public void updateCart(String goodsId, String skuId, String price, int num, String messages) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("sku_id", skuId);
        params.put("price", price);
        // num is turned into text, so 3 becomes "3"; every value in the map is a String.
        params.put("num", num + "");
        params.put("messages", messages);
        cartModel.buyNow(params);
    }

    public void addToCart(String goodsId, String skuId, String price, int num, String messages) {

        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("sku_id", skuId);
        params.put("price", price);
        params.put("num", num + "");
        params.put("messages", messages);
        cartModel.addToCart(params);
    }
}
