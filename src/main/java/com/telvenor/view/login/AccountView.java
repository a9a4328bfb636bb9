package com.telvenor.view.login;

/**
 * Login form (password login and SMS-code login) with the callbacks of the login, code and
 * WeChat flows.
 */
public interface AccountView extends BaseView {
    String getLoginPhone();

    String getFastLoginPhone();

    String getFastLoginCode();

    String getLoginPassword();

    void goToRegister(String phone);

    void goToBindPhone(String openId);

    void resetVerifyCode();

    void startCountdown();

    void onLoginResult();

    void onFastLoginSuccess();

    void onPhoneVerified();

    String getCountryCode();

}
