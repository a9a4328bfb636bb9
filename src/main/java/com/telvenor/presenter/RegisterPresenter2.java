/*
 * Sends registration verification codes and submits registration for the CountryView stored at
 * construction. fetchRandThenSend gets a rand value, decodes it with CipherUtil, adds it to the
 * caller's map and calls sendCode. register posts the map to updateSettings and logs the returned
 * user into the application before calling onRegisterSuccess.
 */
package com.telvenor.presenter;

import android.text.TextUtils;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.Code;
import com.telvenor.entity.RandCode;
import com.telvenor.entity.user.User;
import com.telvenor.view.login.CountryView;
import com.telvenor.net.retrofit.ApiException;
import com.telvenor.api.TelvenorApi;
import com.telvenor.util.CipherUtil;

import java.util.Map;

import rx.Observer;

public class RegisterPresenter2 {
    CountryView view;

    public RegisterPresenter2(CountryView verifyCodeView) {
        view = verifyCodeView;
    }

    public void sendCode(Map<String,String> params){
      TelvenorApi.getInstance().getCode(params, new Observer<Code>() {
          @Override
          public void onNext(Code code) {

          }

          @Override
          public void onCompleted() {
              // Progress is cleared on completion. Errors toast and call resetCode instead.
              view.dismissProgress();
          }

          @Override
          public void onError(Throwable e) {
              // A server error shows its own message and any other error a fixed no-network toast.
              // resetCode runs after either one.
              if (e instanceof ApiException) {
                  view.showToast(e.getLocalizedMessage());
              } else {
                  view.showToast("无网络哦，请检查网络情况");
              }
              view.resetCode();

          }
      });
    }

    public void fetchRandThenSend(final Map<String,String> params){
        TelvenorApi.getInstance().getRandCode(new Observer<RandCode>() {
            @Override
            public void onNext(RandCode randCode) {
                // A null response or empty rand ends the chain: no code is requested and the
                // countdown is reset.
                if (randCode != null && !TextUtils.isEmpty(randCode.getRand())) {
                    // The caller's map gains the decoded rand, replacing any earlier value under
                    // that key, before sendCode uses it.
                    params.put("rand", CipherUtil.decodeBase64Token(randCode.getRand()));
                    sendCode(params);
                } else {
                    view.resetCode();
                }
            }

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
                view.resetCode();
            }
        });


    }

    public void register(Map<String,String> params){
        // Message 0 is shown before the request; it is cleared on completion or error.
        view.showMessage(0);
        TelvenorApi.getInstance().updateSettings(params, new Observer<User>() {
            @Override
            public void onNext(User user) {
                if (user != null) {
                    // Unlike LoginPresenter2.login, no refreshUser call follows. A null user skips
                    // both login and onRegisterSuccess.
                    TelvenorApplication.getInstance().login(user);
                    view.onRegisterSuccess();
                }
            }

            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                // Every error shows its localized message directly and then clears progress.
                view.showToast(e.getLocalizedMessage());
                view.dismissProgress();
            }
        });

    }
}
