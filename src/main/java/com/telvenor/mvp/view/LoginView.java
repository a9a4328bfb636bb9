/*
 * Supplies phone, password, code and country strings for two login forms, and receives callbacks
 * for success, needing to register, needing to bind, and the countdown.
 */
package com.telvenor.mvp.view;

public interface LoginView extends BaseView {
    void onLoginSuccess();

    void onLookAroundLoginSuccess();

    void onNeedRegister(String message);

    void onStopCountdown();

    void onStartGetCode();

    void onNeedBindPhone(String message);

    String getFastLoginCode();

    String getLoginPhone();

    String getLoginPassword();

    String getCountry();

    String getFastLoginPhone();
}
