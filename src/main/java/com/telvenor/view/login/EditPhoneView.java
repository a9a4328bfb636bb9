package com.telvenor.view.login;

/**
 * Phone editing form with a code countdown and a success callback.
 */
public interface EditPhoneView extends BaseView {
    String getCountryCode();

    void onCodeSent();

    String getPhone();

    String getCode();

    void resetCountdown();

    void onUpdateSuccess();

    void showLoadingHint();
}
