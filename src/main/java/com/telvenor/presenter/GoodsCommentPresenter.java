/*
 * Pages through goods comments filtered by score for a GoodsCommentView. This class never resets
 * page, so each call continues from the last non-empty page whatever score is passed. First-page
 * and later-page outcomes are reported through different view calls.
 */
package com.telvenor.presenter;

import com.telvenor.entity.goods.GoodsCommentRoot;
import com.telvenor.view.login.GoodsCommentView;
import com.telvenor.api.TelvenorApi;

import rx.Observer;

public class GoodsCommentPresenter {
    GoodsCommentView view;
    int page = 1;

    public GoodsCommentPresenter(GoodsCommentView goodsCommentView) {
        view = goodsCommentView;
    }

    public void loadComments(String serverId, final int score) {
        if (page == 1) {
            view.showMessage(1);
        }
        TelvenorApi.getInstance().getGoodsComments(serverId, score, page, new Observer<GoodsCommentRoot>() {
            @Override
            public void onNext(GoodsCommentRoot goodsCommentRoot) {
                // A null root, a null inner list and an empty list all count as empty.
                if (goodsCommentRoot != null && goodsCommentRoot.getGoodsCommentBeen() != null && goodsCommentRoot.getGoodsCommentBeen().size() > 0) {
                    view.showComments(goodsCommentRoot);
                    view.dismissProgress();
                    // Only a non-empty page advances the counter, so an empty or failed page is
                    // asked for again.
                    page++;
                } else {
                    view.dismissProgress();
                    // An empty first page shows message 6; an empty later page is reported through
                    // showNoMoreData.
                    if (page == 1) {
                        view.showMessage(6);
                    } else {
                        view.showNoMoreData();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if (page == 1) {
                    // Errors leave page unchanged and do not call dismissProgress.
                    view.showMessage(3);
                } else {
                    view.showLoadError();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
