/*
 * Shows symptom groups on a HotWordView, first from the cache and then from the server. A cached
 * list is shown at once and suppresses the loading and failure states (showMessage 1 and 3), so a
 * failed refresh keeps the cached groups on screen. A non-empty server reply replaces the cache
 * and is then shown.
 */
package com.telvenor.presenter;

import com.telvenor.cache.CacheStore;
import com.telvenor.api.TelvenorApi;
import com.telvenor.entity.symptom.SymptomGroup;
import com.telvenor.view.login.HotWordView;

import java.util.List;

import rx.Observer;

public class SymptomGroupPresenter {
    HotWordView view;

    public SymptomGroupPresenter(HotWordView view) {
        this.view = view;
    }

    public void loadSymptomGroups() {
        final List<SymptomGroup> cached = CacheStore.loadSymptomList();
        if (cached != null) {
            view.showGroups(cached);
        } else {
            view.showMessage(1);
        }
        TelvenorApi.getInstance().getSymptomGroups(new Observer<List<SymptomGroup>>() {
            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                if (cached == null) {
                    view.showMessage(3);
                }
            }

            @Override
            public void onNext(List<SymptomGroup> symptomGroups) {
                // A null or empty reply is neither cached nor shown, so it never overwrites a good
                // cached list.
                if (symptomGroups != null && symptomGroups.size() > 0) {
                    for (SymptomGroup symptomGroup : symptomGroups) {
                        symptomGroup.getSymptomsList();
                    }

                    CacheStore.saveSymptomList(symptomGroups);
                    view.showGroups(symptomGroups);
                } else if (cached == null) {
                    view.showMessage(3);
                }
                view.dismissProgress();
            }
        });
    }
}
