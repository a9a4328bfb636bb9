/*
 * Holds a CouponListView but makes no requests; its one method has an empty body.
 */
package com.telvenor.presenter;

import com.telvenor.view.login.CouponListView;

public class EmptyPresenter {
    CouponListView view;

    public EmptyPresenter(CouponListView view) {
        this.view = view;
    }

    public void doNothing() {

    }
}
