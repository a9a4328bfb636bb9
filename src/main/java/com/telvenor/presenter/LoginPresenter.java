/*
 * Runs the login and sign-up requests for an AccountView: device-id login, WeChat login, login
 * with params, registration and SMS-code requests. Each request goes to the TelvenorApi singleton
 * with an rx Observer, and a returned User is stored through TelvenorApplication.login before the
 * view is told what comes next. sendSmsCodeWithRand fetches a rand token, then calls sendSmsCode
 * with the same map. That call's reply code decides between goToRegister and resetVerifyCode.
 * loginByImei is static and sends progress and toasts through a BaseActivity rather than the view.
 */
package com.telvenor.presenter;

import android.text.TextUtils;

import com.telvenor.activity.BaseActivity;
import com.telvenor.api.TelvenorApi;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.Code;
import com.telvenor.entity.HttpResult;
import com.telvenor.entity.RandCode;
import com.telvenor.entity.user.User;
import com.telvenor.net.retrofit.ApiException;
import com.telvenor.util.CipherUtil;
import com.telvenor.util.SystemUtils;
import com.telvenor.view.login.AccountView;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class LoginPresenter {
    AccountView view;

    public LoginPresenter(AccountView view) {
        this.view = view;
    }

    /**
     * Because it is static, it needs no presenter instance. Progress and toasts go to the given
     * activity, and only a successful login reaches the view, through onFastLoginSuccess. The
     * device id is read with the activity as the Context and sent with user_type "0".
     */
    public static void loginByImei(final BaseActivity activity, final AccountView view) {
        activity.showMessage(0);
        Map<String, String> params = new HashMap<>();
        String imei = SystemUtils.getDeviceId(activity);
        params.put("imei", imei);
        params.put("user_type", "0");
        TelvenorApi.getInstance().updateSettings(params, new Observer<User>() {
            @Override
            public void onCompleted() {
                activity.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                // An ApiException's message is toasted as is; any other error gets the fixed
                // no-network toast. The same rule is used by login, register and the SMS-code
                // methods.
                if (e instanceof ApiException) {
                    activity.showToast(e.getLocalizedMessage());
                } else {
                    activity.showToast("无网络哦，请检查网络情况");
                }
                activity.dismissProgress();
            }

            @Override
            public void onNext(User user) {
                // A null User makes no view call, and closing progress is left to onCompleted.
                if (user != null) {
                    TelvenorApplication.getInstance().login(user);
                    view.onFastLoginSuccess();
                }
            }
        });
    }

    /**
     * A user with an empty openId is logged in directly. A user with an openId is only passed to
     * goToBindPhone and is not logged in. Any error shows a fixed WeChat failure toast.
     */
    public void loginByWeChat(Map<String, String> params) {
        TelvenorApi.getInstance().getUserInfo(params, new Observer<User>() {
            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                view.showToast("微信登录失败");
                view.dismissProgress();
            }

            @Override
            public void onNext(User user) {
                if (user != null) {
                    if (TextUtils.isEmpty(user.getOpenId())) {
                        TelvenorApplication.getInstance().login(user);
                        view.onLoginResult();
                    } else {
                        view.goToBindPhone(user.getOpenId());
                    }
                }
                // This dismissal covers the paths that end without a view callback, such as a null
                // User.
                view.dismissProgress();
            }
        });
    }

    /**
     * Sends params to bindUser. A returned user is logged in app-wide before onLoginResult.
     * Progress is dismissed on every outcome.
     */
    public void login(Map<String, String> params) {
        view.showMessage(0);
        TelvenorApi.getInstance().bindUser(params, new Observer<User>() {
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
                view.dismissProgress();
            }

            @Override
            public void onNext(User user) {
                if (user != null) {
                    TelvenorApplication.getInstance().login(user);
                    view.onLoginResult();
                }
                view.dismissProgress();
            }
        });
    }

    /**
     * Same request as loginByImei but with caller-supplied params. Success is reported through
     * onPhoneVerified, not onLoginResult.
     */
    public void loginWithParams(Map<String, String> params) {
        view.showMessage(0);
        TelvenorApi.getInstance().updateSettings(params, new Observer<User>() {
            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                // Unlike loginByImei, every error toasts its raw localized message, with no
                // no-network fallback.
                view.showToast(e.getLocalizedMessage());
                view.dismissProgress();
            }

            @Override
            public void onNext(User user) {
                if (user != null) {
                    TelvenorApplication.getInstance().login(user);
                    view.onPhoneVerified();
                }
            }
        });
    }

    /**
     * Sends params through updateUser. A non-null User is logged in app-wide and reported through
     * onLoginResult, the same callback login uses. Errors follow the usual rule: an ApiException's
     * message or the fixed no-network toast.
     */
    public void register(Map<String, String> params) {
        view.showMessage(0);
        TelvenorApi.getInstance().updateUser(params, new Observer<User>() {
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
                view.dismissProgress();
            }

            @Override
            public void onNext(User user) {
                // A null User makes no view call, and closing progress is left to onCompleted.
                if (user != null) {
                    TelvenorApplication.getInstance().login(user);
                    view.onLoginResult();
                }
            }
        });
    }

    /**
     * Requests an SMS code through getCodeResult, which returns the whole HttpResult, so the reply
     * code can be inspected here. No progress is shown here, though onCompleted dismisses it. A
     * failure toasts and then calls resetVerifyCode.
     */
    public void sendSmsCode(final Map<String, String> params) {

        TelvenorApi.getInstance().getCodeResult(params, new Observer<HttpResult<Code>>() {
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
                view.resetVerifyCode();
            }

            @Override
            public void onNext(HttpResult<Code> result) {
                if (result != null) {
                    // Integer division makes every code from 200000 to 200999 a success; for
                    // example, 200123 / 1000 is 200. A success notifies nothing here. 400211 opens
                    // a code dialog for the "mobile" value, and every other code calls
                    // resetVerifyCode.
                    if (result.getCode() / 1000 == 200) {

                    } else if (result.getCode() == 400211) {
                        // The mobile value is read from the same params map, so callers must put
                        // it there; a missing key passes null.
                        view.goToRegister(params.get("mobile"));
                    } else {
                        view.resetVerifyCode();
                    }
                }
            }
        });


    }

    /**
     * Gets a rand token, writes its decoded form into the caller's map under "rand", then calls
     * sendSmsCode. An empty rand ends the chain: no code is requested and the countdown is reset.
     */
    public void sendSmsCodeWithRand(final Map<String, String> params) {
        TelvenorApi.getInstance().getRandCode(new Observer<RandCode>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Token failures are reported exactly like sendSmsCode failures, so the view
                // cannot tell which step failed.
                if (e instanceof ApiException) {
                    view.showToast(e.getLocalizedMessage());
                } else {
                    view.showToast("无网络哦，请检查网络情况");
                }
                view.resetVerifyCode();
            }

            @Override
            public void onNext(RandCode randCode) {
                if (randCode != null && !TextUtils.isEmpty(randCode.getRand())) {
                    // The map is changed in place, so the caller's map keeps the rand entry after
                    // this call.
                    params.put("rand", CipherUtil.decodeBase64Token(randCode.getRand()));
                    sendSmsCode(params);
                } else {
                    view.resetVerifyCode();
                }
            }
        });

    }
}
