/*
 * Reads code, country and phone strings from the screen and receives callbacks for the bind
 * result, the code request and the countdown.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.WXBindResult;

public interface BindPhoneView extends BaseView {

    void onBindSuccess(WXBindResult result);

    void onGetCodeSuccess();

    void onLookAroundLoginSuccess();

    void onStopCountdown();

    void onStartGetCode();

    void onShowConfirmDialog();

    String getCode();

    String getCountry();

    String getPhone();
}
