/*
 * BaseView plus a single no-argument login success callback.
 */
package com.telvenor.mvp.view;

public interface RegisterAndLoginActivityView extends BaseView {

    void onLoginSuccess();
}
