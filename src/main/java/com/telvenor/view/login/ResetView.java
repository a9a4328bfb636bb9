/*
 * Adds one callback for a successful reset to the base view callbacks.
 */
package com.telvenor.view.login;

public interface ResetView extends BaseView {

    void onResetSuccess();
}
