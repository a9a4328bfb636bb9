package com.telvenor.view.login;

/**
 * Register form with phone, code, password and country, a code countdown and the success callback.
 */
public interface CountryView extends BaseView {
    String getPhone();

    String getCode();

    String getPassword();

    String getCountryCode();

    void resetCode();

    void startCountdown();

    void onRegisterSuccess();
}
