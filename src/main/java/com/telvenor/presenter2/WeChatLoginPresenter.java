/*
 * Runs the AccountView login flows and hands the request maps to one LoginPresenter built with the
 * view. Password login, code login, password reset and SMS requests each validate view input,
 * record a tracking event where one is called, and build string maps; most of these maps carry the
 * device IMEI and ConfigStore's uid as tourist_id. The WeChat path goes through UMShareAPI:
 * unbindWeChat deletes the stored authorization, and once that completes, loginWeChat fetches the
 * profile and sends it to loginByWeChat.
 */
package com.telvenor.presenter2;

import android.app.Activity;
import android.text.TextUtils;

import com.telvenor.R;
import com.telvenor.presenter.LoginPresenter;
import com.telvenor.view.login.AccountView;
import com.telvenor.storage.ConfigStore;
import com.telvenor.util.CipherUtil;
import com.telvenor.util.EventTracker;
import com.telvenor.util.SystemUtils;
import com.telvenor.util.ValidationUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class WeChatLoginPresenter extends BasePresenter<AccountView> {
    LoginPresenter model;
    AccountView view;

    public WeChatLoginPresenter(AccountView view) {
        this.view = view;
        model = new LoginPresenter(view);
    }

    public void loginByPassword() {
        String phone = view.getLoginPhone();
        String password = view.getLoginPassword();
        //判断手机号字符串是否合法
        if (!ValidationUtils.isDigitsOnly(phone) && !ValidationUtils.isEmail(phone)) {
            view.showToast(context.getString(R.string.toast_fault_phone_email));
            return;
        }
        if (!ValidationUtils.isMinLengthSix(password)) {
            view.showToast(context.getString(R.string.toast_fault_password_old));
            return;
        }
        EventTracker.clickLoginAccountSecret(context);
        Map<String, String> params = new HashMap<>();
        if (ValidationUtils.isDigitsOnly(phone)) {
            params.put("tel", phone);
        } else {
            params.put("email", phone);
        }
        // Only the double hash from CipherUtil.hashTwice is sent, never the typed password.
        params.put("password", CipherUtil.hashTwice(password));
        params.put("imei", SystemUtils.getDeviceId(context));
        params.put("country", "+" + view.getCountryCode());
        params.put("tourist_id", "" + ConfigStore.getInstance().getUid());
        model.register(params);

    }

    /**
     * Code login sends the number under mobile rather than tel and checks the code with isYear
     * after the phone. No country code is sent.
     */
    public void bindPhone() {
        String phone = view.getFastLoginPhone();
        String code = view.getFastLoginCode();
        //判断手机号字符串是否合法
        if (!ValidationUtils.isDigitsOnly(phone)) {
            view.showToast(context.getString(R.string.toast_fault_phone));
            return;
        }
        Map<String, String> params = new HashMap<>();

        if (!ValidationUtils.isYear(code)) {
            view.showToast(context.getString(R.string.toast_fault_code));
            return;
        }
        EventTracker.clickLoginNoneSecret(context);
        params.put("mobile", phone);
        params.put("imei", SystemUtils.getDeviceId(context));
        params.put("code", code);
        params.put("tourist_id", "" + ConfigStore.getInstance().getUid());
        model.login(params);
    }

    /**
     * Checks phone, code and then password, in that order. The map uses time in whole seconds and
     * a signature built from time * 1000, goes to loginWithParams, and carries no tourist_id.
     */
    public void resetPassword(String password) {
        String phone = view.getFastLoginPhone();
        String code = view.getFastLoginCode();
        if (!ValidationUtils.isDigitsOnly(phone)) {
            view.showToast(context.getString(R.string.toast_fault_phone));
            return;
        }
        if (!ValidationUtils.isYear(code)) {
            view.showToast(context.getString(R.string.toast_fault_code));
            return;
        }
        if (!ValidationUtils.isValidPassword(password)) {
            view.showToast(context.getString(R.string.toast_fault_password));
            return;
        }
        EventTracker.clickLoginRegister(context);
        Map<String, String> params = new HashMap<>();
        params.put("tel", phone);
        params.put("code", code);
        // For example, 98765432 ms gives time "98765" and a signature over 98765000.
        long time = System.currentTimeMillis() / 1000;
        params.put("time", "" + time);
        String signature = CipherUtil.buildSignature(password, time * 1000);
        params.put("password", signature);
        params.put("imei", SystemUtils.getDeviceId(context));
        params.put("user_type", "1");
        params.put("country", "+" + view.getCountryCode());
        model.loginWithParams(params);
    }

    public void sendRegisterCode() {
        String phone = view.getFastLoginPhone();
        if (!ValidationUtils.isDigitsOnly(phone)) {
            view.showToast(context.getString(R.string.toast_fault_phone));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Only the phone is validated. The SMS request uses mobile, imei, the country code and
        // tourist_id.
        params.put("mobile", phone);
        params.put("imei", SystemUtils.getDeviceId(context));
        params.put("country", "+" + view.getCountryCode());
        params.put("tourist_id", "" + ConfigStore.getInstance().getUid());
        // The countdown starts just before the SMS request is handed off.
        view.startCountdown();
        model.sendSmsCodeWithRand(params);
    }

    /**
     * Asks UMShareAPI for the WeChat profile. On success the returned map is rekeyed for
     * loginByWeChat; otherwise progress is dismissed and a toast is shown.
     */
    public void loginWeChat(final Activity activity) {
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Map<String, String> params = new HashMap<>();
                // The platform's uid becomes open_id, and name and iconurl are copied under the
                // same keys. A missing entry is put as null.
                params.put("open_id", data.get("uid"));
                params.put("name", data.get("name"));
                params.put("iconurl", data.get("iconurl"));
                String gender = data.get("gender");
                // An empty or missing gender sends "". The two recognised values send "1" and "2",
                // and any other text adds no gender key at all.
                if (TextUtils.isEmpty(gender)) {
                    params.put("gender", "");
                } else if (TextUtils.equals("男", gender)) {
                    params.put("gender", "1");
                } else if (TextUtils.equals("女", gender)) {
                    params.put("gender", "2");
                }
                params.put("tourist_id", ConfigStore.getInstance().getUid() + "");
                model.loginByWeChat(params);

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Error and cancel both close progress and show a fixed toast; nothing reaches the
                // model.
                view.dismissProgress();
                view.showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                view.dismissProgress();
                view.showToast("授权取消");
            }
        });
    }

    /**
     * Shows progress with showMessage(0) and deletes the WeChat authorization. Only after that
     * completes does loginWeChat start, so a successful delete is always followed by a fresh
     * authorization request.
     */
    public void unbindWeChat(final Activity activity) {
        view.showMessage(0);
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        umShareAPI.deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The progress opened above stays up into loginWeChat, whose error and cancel
                // branches close it.
                loginWeChat(activity);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                view.dismissProgress();
                view.showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

                view.dismissProgress();
                view.showToast("授权取消");
            }
        });
    }

    public void logout(Activity activity) {
        // Records the WeChat click event, then runs the same delete-then-authorize chain as
        // unbindWeChat.
        EventTracker.clickLoginWechat(activity);
        unbindWeChat(activity);
    }
}
