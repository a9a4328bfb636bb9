package com.telvenor.view.login;

import com.telvenor.entity.WXBindResult;

/**
 * Phone binding form with code, countdown, loading state and a WeChat bind result.
 */
public interface BindPhoneView extends BaseView {
    String getAccount();

    String getCode();

    String getCountryCode();

    void showCodeSent();

    void showCountdown();

    void onPhoneBound();

    void showLoading();

    void hideLoading();

    void showWeixinBindResult(WXBindResult weixinBindResult);
}
