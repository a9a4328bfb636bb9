/*
 * Validates phone input read from getView() and hands request maps to a LoginPresenter2, which
 * receives the view with each call rather than at construction. requestBindCode asks for a code
 * for a new number, and verifyPhoneCode submits that number with the entered code. Any failed
 * check shows a toast and returns before a request is made.
 */
package com.telvenor.presenter2;

import android.text.TextUtils;

import com.telvenor.R;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.user.User;
import com.telvenor.presenter.LoginPresenter2;
import com.telvenor.view.login.EditPhoneView;
import com.telvenor.util.SystemUtils;
import com.telvenor.util.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

public class PhoneBindPresenter extends BasePresenter<EditPhoneView> {
    LoginPresenter2 model;

    public PhoneBindPresenter(EditPhoneView view) {
        model = new LoginPresenter2();
    }

    /**
     * The phone must be digits only and must differ from the current user's tel. When no user is
     * loaded, only the digits check applies. The countdown starts just before handing off.
     */
    public void requestBindCode() {
        String phone = getView().getPhone();

        if (!ValidationUtils.isDigitsOnly(phone)) {
            getView().showToast(context.getString(R.string.toast_fault_phone));
            return;
        }

        User user = TelvenorApplication.getInstance().getCurrentUser();
        if (user != null && TextUtils.equals(phone, user.getTel())) {
            getView().showToast("请输入不同于当前正在使用的手机号");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("tel", phone);
        params.put("imei", SystemUtils.getDeviceId(context));
        // The country code is prefixed with "+", so a view value of 86 is sent as "+86".
        params.put("country", "+" + getView().getCountryCode());
        getView().onCodeSent();
        model.fetchRandThenVerify(getView(), params);
    }

    /**
     * Checks the phone first and then the code with ValidationUtils.isYear. Only when both pass is
     * a map with tel, code and country sent to model.login.
     */
    public void verifyPhoneCode() {
        String phone = getView().getPhone();
        String code = getView().getCode();
        if (!ValidationUtils.isDigitsOnly(phone)) {
            getView().showToast(context.getString(R.string.toast_fault_phone));
            return;
        }
        if (!ValidationUtils.isYear(code)) {
            getView().showToast(context.getString(R.string.toast_fault_code));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("tel", phone);
        params.put("code", code);
        params.put("country", "+" + getView().getCountryCode());
        model.login(getView(), params);
    }
}
