/*
 * Loads a test for a TestView and runs a two-step account flow. loginAndBind uploads a file, saves
 * the returned user, then calls registerUser with that user's uid and the given mobile and code.
 * registerUser sends these through changePassword, saves the updated user and refreshes the
 * application's user before onSubmitSuccess. loadTest shows state 2 while loading and state 4 on
 * an error or a null reply.
 */
package com.telvenor.presenter;

import com.telvenor.api.TelvenorApi;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.dao.UserDao;
import com.telvenor.entity.test.TestBean;
import com.telvenor.entity.user.User;
import com.telvenor.view.login.TestView;

import okhttp3.RequestBody;
import rx.Observer;

public class RegisterPresenter {
    TestView view;

    public RegisterPresenter(TestView view) {
        this.view = view;
    }

    /**
     * Progress is dismissed only after a non-null test is shown; a null reply or an error switches
     * to state 4 instead.
     */
    public void loadTest(String testUuid) {
        view.showMessage(2);
        TelvenorApi.getInstance().getTest(testUuid, new Observer<TestBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(4);
            }

            @Override
            public void onNext(TestBean testBean) {
                if (testBean != null) {
                    view.showTest(testBean);
                    view.dismissProgress();
                } else {
                    view.showMessage(4);
                }
            }
        });
    }

    /**
     * Sends userId, mobile and code through changePassword. A returned user is saved, then the
     * application refreshes its user before onSubmitSuccess.
     */
    public void registerUser(String userId, final String mobile, final String code) {
        view.showMessage(0);

        TelvenorApi.getInstance().changePassword(userId, mobile, code, new Observer<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.showToast(e.getLocalizedMessage());
                view.dismissProgress();
            }

            @Override
            public void onNext(User user) {
                // A null User only dismisses progress: nothing is saved and the view gets no
                // success call.
                if (user != null) {
                    UserDao.getInstance().save(user);
                    TelvenorApplication.getInstance().refreshUser();
                    view.onSubmitSuccess(user);
                    view.dismissProgress();
                } else {
                    view.dismissProgress();
                }
            }
        });
    }

    /**
     * mobile and code are final so that the upload callback can pass them on to registerUser.
     */
    public void loginAndBind(final String mobile, final String code, RequestBody file) {
        view.showMessage(0);
        //文件上传
        TelvenorApi.getInstance().uploadFile(file, new Observer<User>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(e.getLocalizedMessage());
                view.dismissProgress();
            }

            @Override
            public void onNext(User user) {
                if (user != null) {
                    UserDao.getInstance().save(user);
                    // The uid from the upload reply becomes the userId. registerUser's callbacks
                    // then dismiss the progress shown at the start, since this method's
                    // onCompleted does nothing.
                    registerUser(String.valueOf(user.getUid()), mobile, code);
                } else {
                    view.dismissProgress();
                }
            }
        });

    }
}
