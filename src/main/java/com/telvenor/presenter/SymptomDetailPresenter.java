/*
 * Loads a symptom detail for a MusicView, showing any cached copy first. A CacheStore copy for
 * serverId is displayed at once, then a request with the fixed second argument "50" fetches a
 * fresh copy that replaces and re-caches it. Messages 2 and 4 are used only when nothing cached
 * was shown, and progress is cleared on completion.
 */
package com.telvenor.presenter;

import com.telvenor.cache.CacheStore;
import com.telvenor.entity.symptom.SymptomDetail;
import com.telvenor.view.login.MusicView;
import com.telvenor.api.TelvenorApi;

import rx.Observer;

public class SymptomDetailPresenter {
    MusicView view;

    public SymptomDetailPresenter(MusicView symptomView) {
        view = symptomView;
    }

    public void loadSymptomDetail(final String serverId) {
        final SymptomDetail cached = CacheStore.loadDailyMusic(serverId);
        if (cached != null) {
            view.showSymptomDetail(cached);
        } else {
            view.showMessage(2);
        }
        // The same serverId keys both the cache read above and the save in onNext.
        TelvenorApi.getInstance().getSymptomDetailByPair(serverId, "50", new Observer<SymptomDetail>() {

            @Override
            public void onNext(SymptomDetail symptomDetail) {
                if (symptomDetail != null) {
                    view.showSymptomDetail(symptomDetail);
                    CacheStore.saveDailyMusic(serverId, symptomDetail);
                } else {
                    // A null response or an error keeps any cached copy on screen. Message 4
                    // appears only when there was none.
                    if (cached == null) {
                        view.showMessage(4);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (cached == null) {
                    view.showMessage(4);
                }
            }

            @Override
            public void onCompleted() {
                view.dismissProgress();
            }
        });
    }
}
