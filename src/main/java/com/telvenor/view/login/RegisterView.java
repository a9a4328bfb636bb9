/*
 * Supplies account, code, password and country code to RegisterPresenter and receives its
 * countdown callback.
 */
package com.telvenor.view.login;

public interface RegisterView extends BaseView {
    String getCountryCode();

    void showCodeSent();

    String getAccount();

    String getPassword();

    String getCode();

    void showCountdown();

    void onRegisterSuccess();
}
