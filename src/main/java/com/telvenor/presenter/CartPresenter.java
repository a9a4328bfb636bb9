/*
 * Sends two purchase requests and turns their outcomes into BuyView callbacks and toasts shown
 * through the stored Context. addToCart and buyNow each pass the caller's parameter map to
 * TelvenorApi with an Observer that maps the outcome to view calls. Neither method keeps state
 * between calls, so they can be called in any order.
 */
package com.telvenor.presenter;

import android.content.Context;

import com.telvenor.entity.goods.GoodsBuyResult;
import com.telvenor.view.login.BuyView;
import com.telvenor.net.retrofit.ApiException;
import com.telvenor.api.TelvenorApi;
import com.telvenor.util.ToastUtil;

import java.util.Map;

import rx.Observer;

public class CartPresenter {
    BuyView view;
    Context context;

    public CartPresenter(BuyView buyView, Context context) {
        view = buyView;
        this.context = context;
    }

    public void addToCart(Map<String, String> params) {
        TelvenorApi.getInstance().buyGoods(params, new Observer<GoodsBuyResult>() {
            @Override
            public void onNext(GoodsBuyResult goodsBuyResult) {
                // Any value delivered to onNext counts as success, even a null result. The view is
                // told first and a fixed confirmation toast follows.
                view.onAddCartSuccess();
                ToastUtil.showToast(context, "添加成功，可在购物车列表中查看");

            }

            @Override
            public void onError(Throwable e) {
                view.onAddCartFailed();
                // An ApiException carries its own message, which is shown as is. Any other error
                // gets a fixed failure toast. onAddCartFailed runs before the toast in both cases.
                if (e instanceof ApiException) {
                    ToastUtil.showToast(context, e.getLocalizedMessage().toString());
                } else {
                    ToastUtil.showToast(context, "加入购物车失败");
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void buyNow(Map<String, String> params) {
        TelvenorApi.getInstance().payGoods(params, new Observer<GoodsBuyResult>() {
            @Override
            public void onNext(GoodsBuyResult goodsBuyResult) {
                // Unlike addToCart, a null result here counts as failure and goes to onLoadError
                // instead of onBuyResult.
                if (goodsBuyResult != null) {
                    view.onBuyResult(goodsBuyResult);
                } else {
                    view.onLoadError();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ApiException) {
                    ToastUtil.showToast(context, e.getLocalizedMessage().toString());
                } else {
                    ToastUtil.showToast(context, "购买失败");
                }
                // onLoadError runs after the toast on both error branches, so the view hears of
                // every failure whatever its type.
                view.onLoadError();
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
