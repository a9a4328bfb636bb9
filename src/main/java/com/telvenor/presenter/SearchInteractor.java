/*
 * Runs hot-word loading and keyword search for a SearchView; each search is scoped to the user ids
 * currently selected in ConfigStore.
 */
package com.telvenor.presenter;

import com.telvenor.entity.search.HotWord;
import com.telvenor.entity.search.SearchResult;
import com.telvenor.api.TelvenorApi;
import com.telvenor.view.login.SearchView;
import com.telvenor.storage.ConfigStore;
import com.telvenor.util.ListUtil;

import java.util.List;

public class SearchInteractor {
  SearchView view;
  int page = 1;
  String lastKeyword;

  public SearchInteractor(SearchView searchView) {
    this.view = searchView;
  }

  public void loadHotWords() {
    // Failures and empty lists are ignored here, so the view keeps whatever hot words it showed
    // before.
    TelvenorApi.getInstance().getHotWords(new rx.Observer<List<HotWord>>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable throwable) {

      }

      @Override
      public void onNext(List<HotWord> list) {
        if (!ListUtil.isEmpty(list)) {
          view.showHotWords(list);
        }
      }
    });
  }

  public void search(final String keyword) {
    view.showMessage(0);
    TelvenorApi.getInstance().search(ConfigStore.getInstance().getSelectedUserIds(), keyword, new rx.Observer<List<SearchResult>>() {
          @Override
      public void onNext(List<SearchResult> searchResultList) {
        if (!ListUtil.isEmpty(searchResultList)) {
          view.showSearchResults(searchResultList);
        } else {
          // An empty or null result list reports the keyword with the scope "all" instead of
          // showing results.
          view.showEmptyResult(keyword, "all");
        }
            view.dismissProgress();
      }

      @Override
      public void onCompleted() {
        view.dismissProgress();
      }

      @Override
      public void onError(Throwable e) {
        // On failure the view gets both message 4 and onRequestFailed; dismissProgress is not
        // called from this path.
        view.showMessage(4);
        view.onRequestFailed();
      }
      });
  }
}
