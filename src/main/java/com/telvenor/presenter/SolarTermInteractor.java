/*
 * Shows a cached solar-term entry at once when one exists and then refreshes it from the network,
 * writing fresh results back to CacheStore. Error messages appear only when nothing cached was
 * shown.
 */
package com.telvenor.presenter;

import com.telvenor.cache.CacheStore;
import com.telvenor.entity.magazine.SolarTermBean;
import com.telvenor.api.TelvenorApi;
import com.telvenor.view.login.SolarTermView;

public class SolarTermInteractor {
  SolarTermView view;

  public SolarTermInteractor(SolarTermView view) {
    this.view = view;
  }

  public void loadSolarTerm(final String token, final int nianci) {
    // The cache key pairs the token with nianci as text, so nianci 3 is looked up as "3"; the save
    // below uses the same key.
    final SolarTermBean cached = CacheStore.loadSolarTerm(token, "" + nianci);
    if (cached != null) {
      view.showSolarTerm(cached);
    } else {
      view.showMessage(1);
    }

    TelvenorApi.getInstance().getSolarTerm(token, nianci, new rx.Observer<SolarTermBean>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable throwable) {
        if (cached == null) {
          view.showMessage(3);
        }
      }

      @Override
      public void onNext(SolarTermBean solar) {
        if (solar != null) {
          view.showSolarTerm(solar);
          CacheStore.saveSolarTerm(token, "" + nianci, solar);
          view.dismissProgress();
        } else if (cached == null) {
          view.showMessage(3);
        }
      }
    });
  }
}
