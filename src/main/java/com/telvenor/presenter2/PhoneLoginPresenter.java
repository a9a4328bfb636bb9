/*
 * Drives phone registration from a CountryView. sendLoginCode requests an SMS code, and
 * verifyLoginCode registers with the phone, code and password. Both hand their maps to a
 * RegisterPresenter2 built with the view. Invalid input shows a toast and stops before any
 * tracking or request.
 */
package com.telvenor.presenter2;

import com.telvenor.R;
import com.telvenor.presenter.RegisterPresenter2;
import com.telvenor.view.login.CountryView;
import com.telvenor.util.CipherUtil;
import com.telvenor.util.EventTracker;
import com.telvenor.util.SystemUtils;
import com.telvenor.util.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

public class PhoneLoginPresenter extends BasePresenter<CountryView> {
    CountryView view;
    RegisterPresenter2 model;

    public PhoneLoginPresenter(CountryView view) {
        this.view = view;
        model = new RegisterPresenter2(view);
    }

    /**
     * The phone must be digits only. The countdown starts just before fetchRandThenSend.
     */
    public void sendLoginCode() {
        String phone = view.getPhone();
        //判断手机号字符串是否合法
        if (!ValidationUtils.isDigitsOnly(phone)) {
            view.showToast(context.getString(R.string.toast_fault_phone));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("tel", phone);
        params.put("imei", SystemUtils.getDeviceId(context));
        params.put("country", "+" + view.getCountryCode());
        view.startCountdown();
        model.fetchRandThenSend(params);
    }

    public void verifyLoginCode() {
        String phone = view.getPhone();
        String code = view.getCode();
        String password = view.getPassword();
        if (!ValidationUtils.isDigitsOnly(phone)) {
            view.showToast(context.getString(R.string.toast_fault_phone));
            return;
        }
        // The checks run in the order phone, code, password, and only the first failure is
        // reported.
        if (!ValidationUtils.isYear(code)) {
            view.showToast(context.getString(R.string.toast_fault_code));
            return;
        }
        if (!ValidationUtils.isValidPassword(password)) {
            view.showToast(context.getString(R.string.toast_fault_password));
            return;
        }
        // The click event is recorded only once all three checks have passed.
        EventTracker.clickLoginRegister(context);
        Map<String, String> params = new HashMap<>();
        params.put("tel", phone);
        params.put("code", code);
        // Time is cut to whole seconds, and the signature uses that value times 1000, so the two
        // agree: 12345678 ms gives time "12345" and a signature over 12345000.
        long time = System.currentTimeMillis() / 1000;
        params.put("time", "" + time);
        String signature = CipherUtil.buildSignature(password, time * 1000);
        params.put("password", signature);
        params.put("imei", SystemUtils.getDeviceId(context));
        // The password key carries the signature, not the typed text.
        params.put("user_type", "1");
        params.put("country", "+" + view.getCountryCode());
        model.register(params);
    }
}
