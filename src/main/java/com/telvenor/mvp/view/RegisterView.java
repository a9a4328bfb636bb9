/*
 * Supplies phone, password, code and country strings, and receives register-success and countdown
 * callbacks.
 */
package com.telvenor.mvp.view;

public interface RegisterView extends BaseView {

    void onRegisterSuccess();

    void onStopCountdown();

    void onStartGetCode();

    String getRegisterPhone();

    String getRegisterPassword();

    String getRegisterCode();

    String getCountry();
}
