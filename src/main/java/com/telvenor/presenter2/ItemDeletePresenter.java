/*
 * Forwards deleteItem(param) unchanged to SymptomDetailPresenter.loadSymptomDetail, whose instance
 * is built with the same view in the constructor.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.SymptomDetailPresenter;
import com.telvenor.view.login.MusicView;

public class ItemDeletePresenter extends BasePresenter<MusicView> {
    MusicView view;
    SymptomDetailPresenter model;

    public ItemDeletePresenter(MusicView view) {
        this.view = view;
        model = new SymptomDetailPresenter(view);
    }

    public void deleteItem(String param) {
        model.loadSymptomDetail(param);
    }
}
