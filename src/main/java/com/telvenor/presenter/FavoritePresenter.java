/*
 * Sends a favorite add or remove request, chosen by action. It reports the outcome through the
 * BaseView passed into each call, not a stored one.
 */
package com.telvenor.presenter;

import com.telvenor.entity.DataFeed;
import com.telvenor.view.login.BaseView;
import com.telvenor.api.TelvenorApi;

import java.util.List;

import rx.Observer;

public class FavoritePresenter {

    public void toggleFavorite (final BaseView view ,String serverId, int cate, final int action){
        TelvenorApi.getInstance().getDataFeedsByPageRange(serverId, cate, action, new Observer<List<DataFeed>>() {
            @Override
            public void onNext(List<DataFeed> mDataFeeds) {
                // Only action 1 gets a success toast. Any other action succeeds silently.
                if (action == 1){
                    view.showToast("收藏成功，可在我的-我的收藏中查看");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (action == 1){
                    view.showToast("收藏失败");
                    // On failure the view's page is set back: to 0 after a failed add (action 1),
                    // and to 1 after any other failed action.
                    view.onPageSelected2( 0);
                }else {
                    view.showToast("取消收藏失败");
                    view.onPageSelected2(1);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

}
