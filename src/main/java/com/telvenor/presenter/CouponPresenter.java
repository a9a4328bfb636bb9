/*
 * Drives a CouponView through two requests. One fetches a goods comment list; the other submits a
 * coupon claim that carries text fields plus a map of multipart image bodies. Each method sets or
 * clears the view's progress and message states from its Observer callbacks, and the class keeps
 * only the view reference.
 */
package com.telvenor.presenter;

import com.telvenor.entity.goods.CouponBean;
import com.telvenor.entity.goods.GoodsComment;
import com.telvenor.view.login.CouponView;
import com.telvenor.api.TelvenorApi;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import rx.Observer;

public class CouponPresenter {
    CouponView view;

    public CouponPresenter(CouponView couponView) {
        view = couponView;
    }

    public void loadGoodsComments(String serverId) {
        // Message 2 is shown before the request. dismissProgress clears it only when a non-null
        // list arrives; otherwise message 4 replaces it.
        view.showMessage(2);
        TelvenorApi.getInstance().getGoodsCommentList(serverId, new Observer<List<GoodsComment>>() {
            @Override
            public void onNext(List<GoodsComment> goodsComments) {
                if (goodsComments != null) {
                    view.showComments(goodsComments);
                    view.dismissProgress();
                } else {
                    // A null list is handled the same way as a request error.
                    view.showMessage(4);
                }

            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(4);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void receiveCoupon(String couponServerId, String comment, String goodsId, String goodsTitle, String receiveType, Map<String, RequestBody> imageMap) {
        TelvenorApi.getInstance().getCoupons(couponServerId, comment, goodsId, goodsTitle, receiveType, imageMap, new Observer<CouponBean>() {
            @Override
            public void onNext(CouponBean couponBean) {
                // dismissProgress is also called from onCompleted and onError, so the view must
                // tolerate repeated calls.
                view.onCommitSuccess(couponBean);
                view.dismissProgress();
            }

            @Override
            public void onCompleted() {
                view.dismissProgress();

            }

            @Override
            public void onError(Throwable e) {
                view.onCommitFailed();
                view.dismissProgress();
            }
        });

    }
}
