/*
 * Fetches the interest catalogue, marks the ones the user already follows and hands the view both
 * the flat list and rows of three built by groupInterests. uploadInterests serializes a chosen
 * list to JSON, sends it, and reports success through onSubmit or failure as a toast.
 */
package com.telvenor.presenter;

import com.telvenor.entity.InterestBean;
import com.telvenor.entity.InterestRoot;
import com.telvenor.api.TelvenorApi;
import com.telvenor.view.login.InterestView;
import com.telvenor.net.retrofit.ApiException;
import com.telvenor.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class InterestInteractor {

    InterestView view;

    public InterestInteractor(InterestView view) {
        this.view = view;
    }

    // 每3个兴趣分为一组
    public List<List<InterestBean>> groupInterests(List<InterestBean> list) {
        // Index 0 always opens a group, so seven items give groups of 3, 3 and 1 and an empty list
        // gives no groups; each inner list is a new list holding the same bean objects.
        List<List<InterestBean>> groups = new ArrayList<>();
        List<InterestBean> interestBeans = null;
        for (int i = 0; i < list.size(); i++) {
            if (i % 3 == 0) {
                interestBeans = new ArrayList<>();
                interestBeans.add(list.get(i));
                groups.add(interestBeans);
            } else if (interestBeans != null) {
                interestBeans.add(list.get(i));
            }
        }
        return groups;
    }

    public void loadInterests() {
        view.showMessage(1);

        TelvenorApi.getInstance().getInterests(new rx.Observer<InterestRoot>() {
            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(3);
            }

            @Override
            public void onNext(InterestRoot interestRoot) {
                if (interestRoot != null) {
                    // An empty catalogue shows nothing but still dismisses progress; only a null
                    // root is reported with message 3.
                    if (interestRoot.getInterestBeanList() != null && interestRoot.getInterestBeanList().size() > 0) {
                        if (interestRoot.getUserInterestBeen() != null && interestRoot.getUserInterestBeen().size() > 0) {
                            // Compares every catalogue entry with every followed entry by id and
                            // sets isSubscribe to 1 on matches, changing the beans in place before
                            // they are grouped and passed on.
                            for (int i = 0; i < interestRoot.getInterestBeanList().size(); i++) {
                                for (int j = 0; j < interestRoot.getUserInterestBeen().size(); j++) {
                                    if (interestRoot.getInterestBeanList().get(i).getId() == interestRoot.getUserInterestBeen().get(j).getId()) {
                                        interestRoot.getInterestBeanList().get(i).setIsSubscribe(1);
                                    }
                                }
                            }
                        }
                        view.onInterestsLoaded(interestRoot.getInterestBeanList(), groupInterests(interestRoot.getInterestBeanList()));
                    }
                    view.dismissProgress();
                } else {
                    view.showMessage(3);
                }
            }
        });
    }

    public void uploadInterests(List<InterestBean> interestBeanList) {
        view.showMessage(0);

        TelvenorApi.getInstance().getInterestList(JsonUtils.toJson(interestBeanList),new rx.Observer<List<InterestBean>>() {
            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                // An ApiException without a message shows no toast at all; any other error shows a
                // fixed upload-failed message.
                if (e != null && e instanceof ApiException) {
                    if (e.getLocalizedMessage() != null)
                        view.showToast(e.getLocalizedMessage());
                } else {
                    view.showToast("上传失败！");
                }

                view.dismissProgress();
            }

            @Override
            public void onNext(List<InterestBean> interestBeans) {
                // onSubmit follows any reply, whatever the returned list contains.
                view.dismissProgress();
                view.onSubmit();
            }
        });
    }
}
