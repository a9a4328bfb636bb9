/*
 * Loads notice pages for a NoticeListView. The caller supplies the page number; this class does
 * not track it. Page 0 counts as the first page: it shows message 2 before the request and message
 * 4 on error. Results are appended to the view, and progress is cleared on completion.
 */
package com.telvenor.presenter;

import com.telvenor.entity.message.NoticeBean;
import com.telvenor.view.login.NoticeListView;
import com.telvenor.api.TelvenorApi;

import java.util.List;

import rx.Observer;

public class NoticePresenter {
    NoticeListView view;

    public NoticePresenter(NoticeListView noticeListView) {
        view = noticeListView;
    }

    public void loadNotices(final int page) {
        if (page == 0) {
            // Only page 0 shows the loading message.
            view.showMessage(2);
        }
        TelvenorApi.getInstance().getNotices(page, new Observer<List<NoticeBean>>() {
            @Override
            public void onNext(List<NoticeBean> noticeBeen) {
                // A null or empty result calls showNoMore on any page, the first included.
                if (noticeBeen != null && noticeBeen.size()>0){
                    view.appendNotices(noticeBeen);
                }else {
                    view.showNoMore();
                }

            }

            @Override
            public void onCompleted() {
                // Progress is cleared only here, not on the error path.
                view.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                // Page 0 errors show message 4; later pages call showLoadError.
                if (page == 0) {
                    view.showMessage(4);
                } else {
                    view.showLoadError();
                }
            }
        });
    }
}
