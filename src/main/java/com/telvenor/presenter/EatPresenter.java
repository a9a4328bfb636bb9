/*
 * Loads food lists and pages of group feeds for an EatGroupView. loadEatList shows any cached list
 * at once, then requests a fresh one and caches a non-null reply under the same type and key, so
 * the view may get showEatList twice. loadMoreEat pages through an EatGroupBean and updates its
 * page counter and loading flag as each reply arrives.
 */
package com.telvenor.presenter;

import com.telvenor.api.TelvenorApi;
import com.telvenor.cache.CacheStore;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.eat.EatGroupBean;
import com.telvenor.entity.eat.EatListBean;
import com.telvenor.net.retrofit.ApiException;
import com.telvenor.view.login.EatGroupView;

import java.util.List;

import rx.Observer;

public class EatPresenter {
    EatGroupView view;

    public EatPresenter(EatGroupView view) {
        this.view = view;
    }

    public void loadEatList(final String key, final String type) {
        // The key becomes a string through "" + key, so a null key is looked up and saved as the
        // text "null".
        EatListBean cached = CacheStore.loadEatList(type, "" + key);
        if (cached != null) {
            view.showEatList(cached);
        }
        TelvenorApi.getInstance().getEatList(key, type, new Observer<EatListBean>() {
            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ApiException) {
                    view.showToast(e.getLocalizedMessage());
                } else {
                    view.showToast("无网络哦，请检查网络情况");
                }
                // A failure leaves any cached list on screen and only stops the refresh indicator.
                // Progress is dismissed only in onCompleted, and an rx Observer gets either
                // onError or onCompleted, not both.
                view.stopRefreshing();
            }

            @Override
            public void onNext(EatListBean eatListBean) {
                // showEatList receives the reply even when it is null; only a non-null reply
                // replaces the cache.
                view.showEatList(eatListBean);
                if (eatListBean != null) {
                    CacheStore.saveEatList(type, "" + key, eatListBean);
                }
            }
        });
    }

    /**
     * Loads the next page of a group, using getP() as the page and advancing it by one after a
     * non-empty result. A null or empty result calls onRefreshDone(true) and shows a
     * no-more toast. The loading flag is cleared on every outcome.
     */
    public void loadMoreEat(String uid, String scope, final EatGroupBean eatGroupBean) {
        TelvenorApi.getInstance().getDataFeedsByScope(uid,
                scope, eatGroupBean.getGroupId(), eatGroupBean.getP(), new Observer<List<DataFeed>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The page counter is left unchanged here, so the next call asks for the
                        // same page again.
                        eatGroupBean.setLoading(false);
                        view.onRefreshDone(false);
                        view.showToast("加载失败！");
                    }

                    @Override
                    public void onNext(List<DataFeed> dataFeeds) {
                        if (dataFeeds != null && !dataFeeds.isEmpty()) {
                            eatGroupBean.addItems(dataFeeds);
                            // Example: with getP() at 2, a non-empty page is appended and P
                            // becomes 3 for the next call.
                            eatGroupBean.setP(eatGroupBean.getP() + 1);
                            view.onRefreshDone(false);
                        } else {
                            view.onRefreshDone(true);
                            view.showToast("没有更多了！");
                        }
                        eatGroupBean.setLoading(false);
                    }
                });
    }
}
