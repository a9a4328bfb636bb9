/*
 * Creates an EmptyPresenter bound to the CouponListView and offers no methods of its own beyond
 * those inherited from BasePresenter.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.EmptyPresenter;
import com.telvenor.view.login.CouponListView;

public class PlanPresenter extends BasePresenter<CouponListView> {
    EmptyPresenter interactor;

    public PlanPresenter(CouponListView view) {
        interactor = new EmptyPresenter(view);
    }
}
