/*
 * Pages through feeds of a given style for a FavoritesView and keeps the next page number in page
 * between calls. A refresh resets it to 1, a first-page load shows message 1 first, and a
 * non-empty result advances the counter. Empty and error cases are told apart by whether page is
 * still 1.
 */
package com.telvenor.presenter;

import com.telvenor.entity.DataFeed;
import com.telvenor.view.login.FavoritesView;
import com.telvenor.api.TelvenorApi;

import java.util.List;

import rx.Observer;

public class FeedListPresenter2 {
    FavoritesView view;
    /**
     * Advanced only after a non-empty response, so an empty or failed page is requested again on
     * the next call.
     */
    int  page = 1;

    public FeedListPresenter2(FavoritesView listView) {
        view = listView;
    }

    public void loadList(final int style ,boolean  isRefresh) {
        if (isRefresh){
            page = 1;
        }
        // Message 1 appears only for page 1, whether a refresh reset it or nothing has loaded yet.
        if (page == 1){
            view.showMessage(1);
        }
        TelvenorApi.getInstance().getDataFeedsByRange(style, page, new Observer<List<DataFeed>>() {
            @Override
            public void onNext(List<DataFeed> mDataFeeds) {
                if (mDataFeeds != null && mDataFeeds.size() > 0) {
                    // dismissProgress is called only on this non-empty path.
                    view.showFeeds(mDataFeeds);
                    view.dismissProgress();
                    page ++ ;
                } else {
                    if (page == 1){
                        // On an empty first page, style 3 shows message 7 and every other style
                        // message 6; later empty pages call disableRefresh.
                        if (style == 3){
                            view.showMessage(7);
                        }else {
                            view.showMessage(6);
                        }
                    }else {
                        view.disableRefresh();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // A first-page error shows message 3; later ones call finishRefresh.
                if (page == 1){
                    view.showMessage(3);
                }else {
                    view.finishRefresh();
                }


            }

            @Override
            public void onCompleted() {

            }
        });

    }

}
