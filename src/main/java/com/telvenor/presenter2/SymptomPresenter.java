/*
 * Forwards detail loading to a SymptomInteractor, which shows a cached copy for the symptomId
 * first and then replaces it with the network result.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.SymptomInteractor;
import com.telvenor.view.login.SymptomDetailView;

public class SymptomPresenter extends BasePresenter<SymptomDetailView> {
    SymptomDetailView view;
    SymptomInteractor interactor;

    public SymptomPresenter(SymptomDetailView view) {
        this.view = view;
        interactor = new SymptomInteractor(view);
    }

    public void loadSymptomDetail(String symptomId) {
        interactor.loadSymptomDetail(symptomId);
    }
}
