/*
 * Checks the register form of a RegisterView and hands the request parameters to an
 * AccountInteractor built with the same view.
 */
package com.telvenor.presenter2;

import com.telvenor.R;
import com.telvenor.presenter.AccountInteractor;
import com.telvenor.view.login.RegisterView;
import com.telvenor.util.CipherUtil;
import com.telvenor.util.SystemUtils;
import com.telvenor.util.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<RegisterView> {

    AccountInteractor repository;
    RegisterView view;


    public RegisterPresenter(RegisterView view) {
        this.view = view;
        repository = new AccountInteractor(view);
    }

    public void register() {
        String account = view.getAccount();
        String code = view.getCode();
        String password = view.getPassword();
        // Checks run in the order account, code, password; the first failure shows its toast and
        // returns, so only one message appears and nothing is sent.
        if (!ValidationUtils.isDigitsOnly(account) && !ValidationUtils.isEmail(account)) {
            view.showToast(context.getString(R.string.toast_fault_phone_email));
            return;
        } else if (!ValidationUtils.isYear(code)) {
            view.showToast(context.getString(R.string.toast_fault_code));
            return;
        } else if (!ValidationUtils.isValidPassword(password)) {
            view.showToast(context.getString(R.string.toast_fault_password));
            return;
        }

        Map<String,String> params =new HashMap<>();
        // email and tel are set by separate checks, so the map carries whichever of them the
        // account matches.
        if (ValidationUtils.isEmail(account)){
            params.put("email",account);
        }
        if (ValidationUtils.isDigitsOnly(account)){
            params.put("tel",account);
        }
        params.put("code",code);
        // Time is taken in whole seconds and multiplied back for the signature, so the two agree;
        // for example, 12345678 ms gives time 12345 and a signature input of 12345000.
        long time=System.currentTimeMillis()/1000L;
        params.put("time",time+"");
        params.put("password", CipherUtil.buildSignature(password,time* 1000L));
        params.put("imei", SystemUtils.getDeviceId(context));
        repository.login(params);
    }

    public void sendCode() {
        String account = view.getAccount();
        if (!ValidationUtils.isDigitsOnly(account) && !ValidationUtils.isEmail(account)) {
            view.showToast(context.getString(R.string.toast_fault_phone_email));
            return;
        }
        Map<String,String> params =new HashMap<>();
        if (ValidationUtils.isEmail(account)){
            params.put("email",account);
        }
        if (ValidationUtils.isDigitsOnly(account)){
            params.put("tel",account);
        }
        params.put("imei", SystemUtils.getDeviceId(context));
        // Prefixes the view's country code with a plus, so 44 is sent as +44.
        params.put("country","+"+view.getCountryCode());
        // The countdown starts before the request is made, whatever the request's result turns out
        // to be.
        view.showCountdown();
        repository.fetchRandAndRequestCode(params);
    }
}
