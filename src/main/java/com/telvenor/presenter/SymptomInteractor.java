/*
 * Cache-first loading of one symptom's details: a cached copy is shown immediately, then the
 * network copy replaces it and is stored under the same symptomId.
 */
package com.telvenor.presenter;

import com.telvenor.cache.CacheStore;
import com.telvenor.entity.symptom.SymptomDetail;
import com.telvenor.api.TelvenorApi;
import com.telvenor.view.login.SymptomDetailView;

public class SymptomInteractor {
  SymptomDetailView view;

  public SymptomInteractor(SymptomDetailView symptomDetailView) {
    this.view = symptomDetailView;
  }

  public void loadSymptomDetail(final String symptomId) {
    final SymptomDetail cached = CacheStore.loadSymptom(symptomId);
    if (cached != null) {
      view.showDetail(cached);
    } else {
      view.showMessage(2);
    }

    TelvenorApi.getInstance().getSymptomDetail(symptomId, new rx.Observer<SymptomDetail>() {
      @Override
      public void onCompleted() {
        // Progress is dismissed only when the stream completes, not on error.
        view.dismissProgress();
      }

      @Override
      public void onError(Throwable throwable) {
        // With a cached copy on screen, a failed or empty refresh stays silent; without one,
        // message 4 is shown.
        if (cached == null) {
          view.showMessage(4);
        }
      }

      @Override
      public void onNext(SymptomDetail symptomDetail) {
        if (symptomDetail != null) {
          view.showDetail(symptomDetail);
          CacheStore.saveSymptom(symptomId, symptomDetail);
        } else if (cached == null){
          view.showMessage(4);
        }
      }
    });
  }
}
