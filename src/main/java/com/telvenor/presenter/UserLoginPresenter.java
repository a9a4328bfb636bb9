package com.telvenor.presenter;

import com.telvenor.api.TelvenorApi;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.user.User;
import com.telvenor.view.login.BindView2;

import okhttp3.RequestBody;
import rx.Observer;

public class UserLoginPresenter {
    BindView2 view;

    public UserLoginPresenter(BindView2 view) {
        this.view = view;
    }


    /**
     * Uploads the request body through updateAvatar. A non-null User is logged in app-wide before
     * navigateAfterSave, so the view already sees the new session; a null User does nothing.
     */
    public void login(RequestBody file) {
        view.showMessage(0);
        //文件上传
        TelvenorApi.getInstance().updateAvatar(file, new Observer<User>() {
            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
                view.showToast(e.getLocalizedMessage());
            }

            @Override
            public void onNext(User user) {
                if (user != null) {
                    TelvenorApplication.getInstance().login(user);
                    view.navigateAfterSave();
                }
            }
        });

    }
}
