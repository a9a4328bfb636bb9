/*
 * Drives the verification-code and device-login requests for a registration screen and turns each
 * TelvenorApi reply into RegisterView updates. fetchRandAndRequestCode first obtains a rand token,
 * decodes it into the caller's params map and then hands that same map to requestCode, so a code
 * requested this way carries the rand it was given. Both code paths show a toast on failure and
 * then call showCodeSent. login forwards params to updateDevice and, on a non-null user, records
 * the login in the application before telling the view.
 */
package com.telvenor.presenter;

import android.text.TextUtils;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.Code;
import com.telvenor.entity.RandCode;
import com.telvenor.entity.user.User;
import com.telvenor.api.TelvenorApi;
import com.telvenor.view.login.RegisterView;
import com.telvenor.net.retrofit.ApiException;
import com.telvenor.util.CipherUtil;

import java.util.Map;

public class AccountInteractor {
    RegisterView view;

    public AccountInteractor(RegisterView view) {
        this.view = view;
    }

    /**
     * The caller's map is read again inside onNext, so the "email" entry at reply time decides
     * whether the mailbox hint toast appears.
     */
    public void requestCode(final Map<String, String> params) {
        TelvenorApi.getInstance().getCode(params, new rx.Observer<Code>() {
            @Override
            public void onNext(Code code) {
                if (!TextUtils.isEmpty(params.get("email"))) {
                    view.showToast("请登录邮箱获取验证码");
                }
            }

            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable throwable) {
                // ApiException messages are shown as they are; any other failure is treated as a
                // network problem and gets a fixed toast.
                if (throwable instanceof ApiException) {
                    view.showToast(throwable.getLocalizedMessage());
                } else {
                    view.showToast("无网络哦，请检查网络情况");
                }
                view.showCodeSent();
            }
        });
    }

    // 先获取rand，再带上rand请求验证码
    public void fetchRandAndRequestCode(final Map<String, String> params) {
        TelvenorApi.getInstance().getRandCode(new rx.Observer<RandCode>() {
            @Override
            public void onNext(RandCode randCode) {
                // A null reply or empty rand ends the chain: no code is requested and the countdown
                // is reset.
                if (randCode != null && !TextUtils.isEmpty(randCode.getRand())) {
                    // Writes into the caller's map, so params must be mutable; the decoded value
                    // is sent under the key "rand".
                    params.put("rand", CipherUtil.decodeBase64Token(randCode.getRand()));
                    requestCode(params);
                } else {
                    view.showCodeSent();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (throwable instanceof ApiException) {
                    view.showToast(throwable.getLocalizedMessage());
                } else {
                    view.showToast("无网络哦，请检查网络情况");
                }
                view.showCodeSent();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void login(Map<String, String> params) {
        view.showMessage(0);
        TelvenorApi.getInstance().updateDevice(params, new rx.Observer<User>() {
            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable throwable) {
                view.showToast(throwable.getLocalizedMessage());
                view.dismissProgress();
            }

            @Override
            public void onNext(User user) {
                // A null user leaves the session untouched, but progress is still dismissed here
                // and again in onCompleted.
                if (user != null) {
                    TelvenorApplication.getInstance().login(user);
                    view.onRegisterSuccess();
                }
                view.dismissProgress();
            }
        });
    }
}
