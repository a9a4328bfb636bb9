package com.telvenor.view.login;

import com.telvenor.entity.WXBindResult;

/**
 * Phone binding form with code, countdown, rebind confirmation and a WeChat bind result.
 */
public interface BindPhoneView extends BaseView {
    String getPhone();

    String getCode();

    String getCountryCode();

    void showCodeInput();

    void startCountdown();

    void goHome();

    void clearCode();

    void showConfirmDialog();

    void onWxBindResult(WXBindResult weixinBindResult);
}
