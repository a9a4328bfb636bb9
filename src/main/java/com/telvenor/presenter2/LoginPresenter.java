/*
 * Validates phone and code input from a BindPhoneView and turns it into parameter maps for
 * AccountPresenter: a phone login, a code request with device id and country prefix, a device
 * login, or binding a third-party open id. Invalid input stops with a toast before any request is
 * made. The toast strings come from context, so setContext must be called before login,
 * requestCode or bindThirdParty.
 */
package com.telvenor.presenter2;

import com.telvenor.R;
import com.telvenor.presenter.AccountPresenter;
import com.telvenor.view.login.BindPhoneView;
import com.telvenor.storage.ConfigStore;
import com.telvenor.util.SystemUtils;
import com.telvenor.util.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<BindPhoneView> {
    BindPhoneView view;
    AccountPresenter interactor;

    public LoginPresenter(BindPhoneView view) {
        this.view = view;
        interactor = new AccountPresenter(view);
    }

    public void login() {
        String tel = view.getPhone();
        String code = view.getCode();
        // The phone is checked first, so a bad phone and a bad code together produce only the
        // phone toast.
        if (!ValidationUtils.isDigitsOnly(tel)) {
            view.showToast(context.getString(R.string.toast_fault_phone));
            return;
        }
        if (!ValidationUtils.isYear(code)) {
            view.showToast(context.getString(R.string.toast_fault_code));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("tel", tel);
        params.put("code", code);
        interactor.loginWithWeChat(params);
    }

    public void requestCode() {
        String tel = view.getPhone();
        if (!ValidationUtils.isDigitsOnly(tel)) {
            view.showToast(context.getString(R.string.toast_fault_phone));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("tel", tel);
        params.put("imei", SystemUtils.getDeviceId(context));
        // The country code gets a plus sign in front, so 86 from the view is sent as "+86".
        params.put("country", "+" + view.getCountryCode());
        interactor.sendCodeWithRand(params);
    }

    public void openWechatLogin() {
        interactor.loginByImei(context);
    }

    public void bindThirdParty(String openId, String loginType) {
        String tel = view.getPhone();
        String code = view.getCode();
        if (!ValidationUtils.isDigitsOnly(tel)) {
            view.showToast(context.getString(R.string.toast_fault_phone));
            return;
        }
        if (!ValidationUtils.isYear(code)) {
            view.showToast(context.getString(R.string.toast_fault_code));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("open_id", openId);
        params.put("imei", SystemUtils.getDeviceId(context));
        params.put("mobile", tel);
        params.put("code", code);
        // loginType is sent under is_bang exactly as given.
        params.put("is_bang", loginType);
        // The stored uid is turned into text, so uid 12 is sent as "12".
        String touristId = ConfigStore.getInstance().getUid() + "";
        params.put("tourist_id", touristId);
        interactor.bindWeChat(params);
    }
}
