/*
 * Loads the disease list and performs a tourist login for a UserView. loadDiseases shows a loading
 * message first and treats a null or empty list the same as a request failure. login stores the
 * returned user through UserDao and asks the application to refresh its user before reporting
 * success, so the view is told only after both calls return.
 */
package com.telvenor.presenter2;

import com.telvenor.application.TelvenorApplication;
import com.telvenor.dao.UserDao;
import com.telvenor.entity.user.DiseaseBean;
import com.telvenor.entity.user.User;
import com.telvenor.api.TelvenorApi;
import com.telvenor.view.login.UserView;

import java.util.List;

/**
 * Calls TelvenorApi directly and reports to the constructor's view.
 */
public class DiseasePresenter extends BasePresenter<UserView>{
    UserView view;

    public DiseasePresenter(UserView view) {
        this.view = view;
    }

    public void loadDiseases() {
        view.showMessage(2);

        TelvenorApi.getInstance().getDiseases(new rx.Observer<List<DiseaseBean>>() {
                                                @Override
                                                public void onCompleted() {
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    view.showMessage(4);
                                                }

                                                @Override
                                                public void onNext(List<DiseaseBean> diseaseBeanList) {
                                                    // Progress is dismissed only for a non-empty list;
                                                    // the empty and error paths call showMessage(4) and
                                                    // never dismissProgress here.
                                                    if (diseaseBeanList != null && diseaseBeanList.size() > 0) {
                                                        view.showDiseases(diseaseBeanList);
                                                        view.dismissProgress();
                                                    } else {
                                                        view.showMessage(4);
                                                    }
                                                }
                                            }
        );
    }

    /**
     * tourist_id and id are passed to TelvenorApi.login as given, and the view gets message 0
     * before the request starts.
     */
    public void login(String tourist_id, String id) {
        view.showMessage(0);
        TelvenorApi.getInstance().login(tourist_id, id, new rx.Observer<User>() {
                                          @Override
                                          public void onCompleted() {
                                              view.dismissProgress();
                                          }

                                          @Override
                                          public void onError(Throwable e) {
                                              // On failure nothing is saved and refreshUser is not
                                              // called; progress is dismissed before the failure
                                              // is shown.
                                              view.dismissProgress();
                                              view.showSaveFailed();
                                          }

                                          @Override
                                          public void onNext(User user) {
                                              // Save, then refresh, then notify: onSaveSuccess
                                              // receives the same user object that was saved.
                                              UserDao.getInstance().save(user);
                                              TelvenorApplication.getInstance().refreshUser();
                                              view.onSaveSuccess(user);
                                          }
                                      }
        );
    }
}
