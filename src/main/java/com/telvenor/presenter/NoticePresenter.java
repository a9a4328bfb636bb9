package com.telvenor.presenter;

import com.telvenor.entity.message.NoticeBean;
import com.telvenor.view.login.NoticeListView;
import com.telvenor.api.TelvenorApi;

import java.util.List;

import rx.f;

public class NoticePresenter {
    NoticeListView view;

    public NoticePresenter(NoticeListView noticeListView) {
        view = noticeListView;
    }

    /**
     * This presenter keeps no page state: the caller passes and advances page, with 0 as the first
     * page.
     */
    public void loadNotices(final int page) {
        if (page == 0) {
            view.showMessage(2);
        }
        TelvenorApi.getInstance().getNotices(page, new f<List<NoticeBean>>() {
            @Override
            public void onNext(List<NoticeBean> noticeBeen) {
                // A null or empty result calls showEmpty on any page, the first included.
                if (noticeBeen != null && noticeBeen.size()>0){
                    view.showNotices(noticeBeen);
                }else {
                    view.showEmpty();
                }

            }

            @Override
            public void onCompleted() {
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                // Page 0 errors show message 4; later pages call showError.
                if (page == 0) {
                    view.showMessage(4);
                } else {
                    view.showError();
                }
            }
        });
    }
}
