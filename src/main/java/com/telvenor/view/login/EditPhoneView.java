package com.telvenor.view.login;

/**
 * Phone editing form with a code countdown and separate success and failure callbacks.
 */
public interface EditPhoneView extends BaseView {
    String getCountryCode();

    void showCodeSent();

    String getAccount();

    String getCode();

    void showCountdown();

    void onEditSuccess();

    void onEditFailed();
}
