/*
 * Fetches recommended goods for a uid from TelvenorApi and shows them. showMessage(2) is called
 * before the request, and showMessage(4) for a null result or an error.
 */
package com.telvenor.presenter2;

import com.telvenor.entity.goods.RecommendGoodsBean;
import com.telvenor.view.login.RecommendView;
import com.telvenor.api.TelvenorApi;

import rx.Observer;

public class RecommendGoodsPresenter extends BasePresenter<RecommendView> {
    RecommendView view;

    public RecommendGoodsPresenter(RecommendView view) {
        this.view = view;
    }

    public void loadRecommendGoods(String uid) {
        view.showMessage(2);
        TelvenorApi.getInstance().getRecommendGoods(uid, new Observer<RecommendGoodsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(4);
            }

            @Override
            public void onNext(RecommendGoodsBean recommendGoodsBean) {
                // Progress is dismissed on any onNext, before the null check. onError and the
                // empty onCompleted do not dismiss it.
                view.dismissProgress();
                if (recommendGoodsBean != null) {
                    view.showGoods(recommendGoodsBean);
                } else {
                    view.showMessage(4);
                }
            }
        });

    }


}
