/*
 * Loads tagged data feeds page by page for a FeedView, keeping the next page number in page
 * between calls.
 */
package com.telvenor.presenter;

import com.telvenor.entity.DataFeed;
import com.telvenor.api.TelvenorApi;
import com.telvenor.view.login.FeedView;

import java.util.List;

public class FeedInteractor {
  /**
   * Next page to request; it advances only after a non-empty page, so after two good loads it is
   * 3, and an empty reply leaves it there.
   */
  int page = 1;

  FeedView view;

  public FeedInteractor(FeedView feedView) {
    this.view = feedView;
  }

  public void loadFeeds(final boolean refresh, String source, int type) {
    if (refresh) {
      page = 1;
    }

    // The full-screen message is used only for the first page; later pages report errors through
    // onLoadError instead.
    if (page == 1) {
      view.showMessage(2);
    }

    TelvenorApi.getInstance().getDataFeedsByTag(page, source, type, new rx.Observer<List<DataFeed>>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable throwable) {
        if (page == 1) {
          view.showMessage(4);
        } else {
          view.onLoadError();
        }
      }

      @Override
      public void onNext(List<DataFeed> articleLists) {
        if (articleLists != null && articleLists.size() > 0) {
          view.showPagedFeeds(articleLists, refresh);
          page++;
        } else {
          view.onLoadEnd();
        }

        view.dismissProgress();
      }
    });
  }
}
