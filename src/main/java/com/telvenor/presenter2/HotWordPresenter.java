/*
 * loadHotWords forwards to SymptomGroupPresenter.loadSymptomGroups, so the view receives whatever
 * that call reports.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.SymptomGroupPresenter;
import com.telvenor.view.login.HotWordView;

public class HotWordPresenter extends BasePresenter<HotWordView> {
    HotWordView view;
    SymptomGroupPresenter interactor;

    public HotWordPresenter(HotWordView view) {
        this.view = view;
        interactor = new SymptomGroupPresenter(view);
    }

    public void loadHotWords() {
        interactor.loadSymptomGroups();
    }
}
