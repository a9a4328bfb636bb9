/*
 * Fetches goods details and a comment preview for a GoodsDetailView. loadGoodsDetail shows a
 * CacheStore copy immediately when one exists, then fetches and re-caches. addToCart fetches
 * details for a goods id under the current user's uid and reports failure as a toast.
 * loadCommentPreview forwards the response without checking it.
 */
package com.telvenor.presenter;

import android.text.TextUtils;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.cache.CacheStore;
import com.telvenor.entity.goods.GoodsCommentRoot;
import com.telvenor.entity.goods.GoodsDetailBean;
import com.telvenor.view.login.GoodsDetailView;
import com.telvenor.api.TelvenorApi;

import rx.Observer;

public class GoodsDetailPresenter {
    private GoodsDetailView view;

    public GoodsDetailPresenter(GoodsDetailView goodsDetailView) {
        view = goodsDetailView;
    }

    public void loadCommentPreview(String serverId) {
        // Score 0 and page 0 are fixed arguments. The result, even null, goes straight to the
        // view, and errors are ignored.
        TelvenorApi.getInstance().getGoodsComments(serverId, 0, 0, new Observer<GoodsCommentRoot>() {
            @Override
            public void onNext(GoodsCommentRoot goodsCommentRoot) {
                view.onCommentsLoaded(goodsCommentRoot);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public void addToCart(String goodsId) {
        // Message 0 is shown first, and every outcome clears it through dismissProgress.
        view.showMessage(0);
        // The current user's uid is converted to a String by concatenation before being sent.
        String cacheUid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        TelvenorApi.getInstance().getGoodsDetail(goodsId, cacheUid, new Observer<GoodsDetailBean>() {
            @Override
            public void onNext(GoodsDetailBean goodsDetailBean) {
                // A non-null detail goes to onDetailLoaded. A null detail and an error share the
                // same failure toast.
                if (goodsDetailBean != null) {
                    view.onDetailLoaded(goodsDetailBean);
                    view.dismissProgress();
                } else {
                    view.dismissProgress();
                    view.showToast("加入购物车失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
                view.showToast("加入购物车失败");
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void loadGoodsDetail(String serverId, String cacheUid) {
        // An empty cacheUid falls back to the current user's uid. That same value keys both the
        // cache read and the cache write.
        if (TextUtils.isEmpty(cacheUid)) {
            cacheUid = TelvenorApplication.getInstance().getCurrentUser().getUid() + "";
        }
        final GoodsDetailBean cached = CacheStore.loadGoods(serverId, cacheUid);

        if (cached != null) {
            view.onDetailLoaded(cached);
        } else {
            view.showMessage(1);
        }
        final String finalCacheUid = cacheUid;
        TelvenorApi.getInstance().getGoodsDetail(serverId, cacheUid, new Observer<GoodsDetailBean>() {
            @Override
            public void onNext(GoodsDetailBean goodsDetailBean) {
                if (goodsDetailBean != null) {
                    view.onDetailLoaded(goodsDetailBean);
                    CacheStore.saveGoods(serverId, finalCacheUid, goodsDetailBean);
                    // Progress is dismissed only when a fresh detail arrives. On the null and
                    // error paths, message 3 is shown only if no cached copy was displayed.
                    view.dismissProgress();
                } else {
                    if (cached == null) {
                        view.showMessage(3);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (cached == null) {
                    view.showMessage(3);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
