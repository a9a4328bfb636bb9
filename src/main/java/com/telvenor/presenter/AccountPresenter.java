/*
 * Drives a phone-binding screen through server calls for registration, verification codes,
 * device-id login and WeChat binding, and reports each outcome to the BindPhoneView it was built
 * with. Each public method starts a request on the TelvenorApi singleton and handles the reply in
 * an rx Observer. A returned User is passed to TelvenorApplication.login before the view is told
 * to move on. sendCodeWithRand chains into sendCode after adding a decoded "rand" token to the
 * same params map. Most methods show progress with showMessage(0) before the request and dismiss
 * it in the callbacks.
 */
package com.telvenor.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telvenor.api.TelvenorApi;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.Code;
import com.telvenor.entity.RandCode;
import com.telvenor.entity.WXBindResult;
import com.telvenor.entity.user.User;
import com.telvenor.net.retrofit.ApiException;
import com.telvenor.util.CipherUtil;
import com.telvenor.util.SystemUtils;
import com.telvenor.view.login.BindPhoneView;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class AccountPresenter {
    /**
     * Every callback calls this view directly, so it must be non-null for the whole life of a
     * request.
     */
    BindPhoneView view;

    public AccountPresenter(BindPhoneView view) {
        this.view = view;
    }

    /**
     * Sends params to register. A non-null User is logged in app-wide, then handed to
     * onWxBindResult wrapped with 0 as its second argument. onCompleted does nothing, so the error
     * and success paths each dismiss progress themselves.
     */
    public void loginWithWeChat(Map<String, String> params) {
        view.showMessage(0);
        TelvenorApi.getInstance().register(params, new Observer<User>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(e.getLocalizedMessage());
                view.dismissProgress();
            }

            @Override
            public void onNext(User user) {
                // A null User skips both login and onWxBindResult, but progress is still dismissed
                // below.
                if (user != null) {
                    TelvenorApplication.getInstance().login(user);
                    view.onWxBindResult(new WXBindResult(user, 0));
                }
                view.dismissProgress();
            }
        });
    }

    /**
     * Shows no progress of its own, so callers such as sendCodeWithRand show it first. On success
     * the code input appears before the countdown starts. An ApiException's own message is
     * toasted; any other failure gets a fixed no-network toast, and the code field is cleared
     * either way.
     */
    public void sendCode(Map<String, String> params) {
        TelvenorApi.getInstance().getCode(params, new Observer<Code>() {
            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ApiException) {
                    view.showToast(e.getLocalizedMessage());
                } else {
                    view.showToast("无网络哦，请检查网络情况");
                }
                view.clearCode();
                view.dismissProgress();
            }

            @Override
            public void onNext(Code code) {
                view.showCodeInput();
                view.dismissProgress();
                view.startCountdown();
            }
        });
    }

    /**
     * Fetches a rand token first, then hands the same params map to sendCode with a decoded "rand"
     * entry added. The map is changed in place, so the caller's map keeps that key afterwards.
     */
    public void sendCodeWithRand(final Map<String, String> params) {
        view.showMessage(0);
        TelvenorApi.getInstance().getRandCode(new Observer<RandCode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ApiException) {
                    view.showToast(e.getLocalizedMessage());
                } else {
                    view.showToast("无网络哦，请检查网络情况");
                }
                view.clearCode();
                view.dismissProgress();
            }

            @Override
            public void onNext(RandCode randCode) {
                // A null token or an empty rand ends the chain: no code is requested, the code
                // field is cleared and progress is dismissed.
                if (randCode != null && !TextUtils.isEmpty(randCode.getRand())) {
                    params.put("rand", CipherUtil.decodeBase64Token(randCode.getRand()));
                    // sendCode's callbacks now own the progress shown at the start of this method.
                    sendCode(params);
                } else {
                    view.clearCode();
                    view.dismissProgress();
                }
            }
        });

    }

    /**
     * Logs in with the device id from SystemUtils and user_type "0" through updateSettings. A
     * non-null User is logged in app-wide and the view goes home. Every error toasts the raw
     * localized message, with no no-network fallback.
     */
    public void loginByImei(Context context) {
        view.showMessage(0);
        Map<String, String> params = new HashMap<>();
        String imei = SystemUtils.getDeviceId(context);
        params.put("imei", imei);
        params.put("user_type", "0");
        TelvenorApi.getInstance().updateSettings(params, new Observer<User>() {
            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(e.getLocalizedMessage());
                view.dismissProgress();
            }

            @Override
            public void onNext(User user) {
                if (user != null) {
                    TelvenorApplication.getInstance().login(user);
                    view.goHome();
                }
            }
        });
    }

    public void bindWeChat(Map<String, String> params) {
        view.showMessage(0);
        TelvenorApi.getInstance().bindWechat(params, new Observer<WXBindResult>() {
            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
                // Progress is dismissed before this check, so even a null error closes it.
                if (e == null) {
                    return;
                }
                // A message containing "400111" goes to showConfirmDialog instead of a toast; any
                // other non-null message is toasted.
                if (e.getLocalizedMessage() != null && e.getLocalizedMessage().toString().contains("400111")) {
                    view.showConfirmDialog();
                } else if (e.getLocalizedMessage() != null) {
                    view.showToast(e.getLocalizedMessage().toString());
                }
            }

            @Override
            public void onNext(WXBindResult wxBindResult) {
                // Both the result and its user must be non-null for login and onWxBindResult;
                // otherwise only progress is dismissed.
                if (wxBindResult != null && wxBindResult.getUser() != null) {
                    TelvenorApplication.getInstance().login(wxBindResult.getUser());
                    view.onWxBindResult(wxBindResult);
                }
                view.dismissProgress();
            }
        });
    }
}
