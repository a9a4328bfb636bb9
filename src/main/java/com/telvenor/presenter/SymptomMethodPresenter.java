/*
 * Shows the method for a key and type on an EatView, first from the cache and then from the
 * server. A cached method is shown at once. Without one, state 1 is shown, and state 3 follows if
 * the request fails or returns null. Type 30 calls getSymptomMethod with the key alone; every
 * other type calls getSymptomMethodByType. Both paths handle replies the same way and cache a
 * non-null result under the same key and type.
 */
package com.telvenor.presenter;

import com.telvenor.api.TelvenorApi;
import com.telvenor.cache.CacheStore;
import com.telvenor.entity.method.SymptomMethod;
import com.telvenor.view.login.EatView;

import rx.Observer;

public class SymptomMethodPresenter {
    EatView view;

    public SymptomMethodPresenter(EatView view) {
        this.view = view;
    }

    public void loadSymptomMethod(final String key, final int type) {
        // Lookup and save use the same key and type pair, so a cached reply for one type never
        // serves another.
        final SymptomMethod cached = CacheStore.loadMethod(key, type);
        if (cached != null) {
            view.showMethod(cached);
        } else {
            view.showMessage(1);
        }
        if (type == 30) {
            TelvenorApi.getInstance().getSymptomMethod(key, new Observer<SymptomMethod>() {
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
                public void onNext(SymptomMethod symptomMethod) {
                    // The fresh method is shown before it is saved, replacing any cached one on
                    // screen.
                    if (symptomMethod != null) {
                        view.showMethod(symptomMethod);
                        CacheStore.saveMethod(key, type, symptomMethod);
                    } else if (cached == null) {
                        view.showMessage(3);
                    }
                }
            });
        } else {
            TelvenorApi.getInstance().getSymptomMethodByType(key, type, new Observer<SymptomMethod>() {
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
                public void onNext(SymptomMethod symptomMethod) {
                    // Same handling as the type 30 branch: show, then cache under the key and type
                    // pair.
                    if (symptomMethod != null) {
                        view.showMethod(symptomMethod);
                        CacheStore.saveMethod(key, type, symptomMethod);
                    } else if (cached == null) {
                        view.showMessage(3);
                    }
                }
            });
        }
    }
}
