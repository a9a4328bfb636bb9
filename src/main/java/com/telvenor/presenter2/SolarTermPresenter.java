/*
 * Forwards solar-term loading to a SolarTermInteractor, which shows any cached entry for the token
 * and nianci before refreshing it from the network.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.SolarTermInteractor;
import com.telvenor.view.login.SolarTermView;

public class SolarTermPresenter extends BasePresenter<SolarTermView> {
    SolarTermView view;
    SolarTermInteractor interactor;

    public SolarTermPresenter(SolarTermView view) {
        this.view = view;
        interactor = new SolarTermInteractor(view);
    }

    public void loadSolarTerm(String token, int nianci) {
        interactor.loadSolarTerm(token, nianci);
    }
}
