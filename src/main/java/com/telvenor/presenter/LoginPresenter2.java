/*
 * Handles phone verification and account update for an EditPhoneView passed into each call; the
 * class has no fields. fetchRandThenVerify first requests a rand value, decodes it with
 * CipherUtil, puts it in the caller's map under "rand", and only then calls requestVerifyCode.
 * login sends the map to updateAccount and, when a user comes back, logs that user into the
 * application before telling the view.
 */
package com.telvenor.presenter;

import android.text.TextUtils;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.Code;
import com.telvenor.entity.RandCode;
import com.telvenor.entity.user.User;
import com.telvenor.view.login.EditPhoneView;
import com.telvenor.net.retrofit.ApiException;
import com.telvenor.api.TelvenorApi;
import com.telvenor.util.CipherUtil;

import java.util.Map;

import rx.Observer;

public class LoginPresenter2 {

    public void requestVerifyCode(EditPhoneView view, Map<String, String> params) {
        TelvenorApi.getInstance().getCode(params, new Observer<Code>() {
            @Override
            public void onCompleted() {
                // Progress is cleared only on completion. The error path toasts and resets the
                // countdown instead.
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                // An ApiException's own message is shown as is. Any other error gets a fixed
                // no-network toast. The countdown is reset either way.
                if (e instanceof ApiException) {
                    view.showToast(e.getLocalizedMessage());
                } else {
                    view.showToast("无网络哦，请检查网络情况");
                }
                view.resetCountdown();
            }

            @Override
            public void onNext(Code code) {
            }
        });
    }

    public void fetchRandThenVerify(final EditPhoneView view, final Map<String, String> params) {
        TelvenorApi.getInstance().getRandCode(new Observer<RandCode>() {
            @Override
            public void onNext(RandCode code) {
                // A null response or empty rand ends the chain: no code is requested and the
                // countdown is reset.
                if (code != null && !TextUtils.isEmpty(code.getRand())) {
                    // The caller's map is changed in place. The decoded rand is added, replacing
                    // any earlier "rand" entry, before requestVerifyCode sends it.
                    params.put("rand", CipherUtil.decodeBase64Token(code.getRand()));
                    requestVerifyCode(view, params);
                } else {
                    view.resetCountdown();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ApiException) {
                    view.showToast(e.getLocalizedMessage());
                } else {
                    view.showToast("无网络哦，请检查网络情况");
                }
                view.resetCountdown();
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void login(final EditPhoneView view, Map<String, String> params) {
        // Message 0 is shown before the request; dismissProgress clears it on completion or error.
        view.showMessage(0);
        TelvenorApi.getInstance().updateAccount(params, new Observer<User>() {
            @Override
            public void onNext(User mUser) {
                if (mUser != null) {
                    // The view is notified only after the application holds the new user and
                    // refreshUser has run. A null user skips all three calls.
                    TelvenorApplication.getInstance().login(mUser);
                    TelvenorApplication.getInstance().refreshUser();
                    view.onUpdateSuccess();
                }
            }

            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
                // Unlike the code requests, every error here shows its localized message directly,
                // with no fallback text.
                view.showToast(e.getLocalizedMessage());
            }
        });
    }
}
