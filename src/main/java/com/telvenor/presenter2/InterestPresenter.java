/*
 * Thin front for InterestInteractor: the view goes only to the interactor, not into the
 * BasePresenter reference, so loading and uploading still report to it even if attachView is never
 * called.
 */
package com.telvenor.presenter2;

import com.telvenor.entity.InterestBean;
import com.telvenor.presenter.InterestInteractor;
import com.telvenor.view.login.InterestView;

import java.util.List;

public class InterestPresenter extends BasePresenter<InterestView> {

    InterestInteractor interactor;

    public InterestPresenter(InterestView view) {
        interactor = new InterestInteractor(view);
    }

    public void loadInterests() {
        interactor.loadInterests();
    }

    public void uploadInterests(List<InterestBean> interestBeanList) {
        interactor.uploadInterests(interestBeanList);
    }
}
