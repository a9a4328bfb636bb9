/*
 * Supplies password, code, country and phone strings, and receives login-success and countdown
 * callbacks.
 */
package com.telvenor.mvp.view;

public interface ResetPasswordView extends BaseView {

    void onLoginSuccess();

    void onStartGetCode();

    void onStopCountdown();

    String getPassword();

    String getCode();

    String getCountry();

    String getPhone();
}
