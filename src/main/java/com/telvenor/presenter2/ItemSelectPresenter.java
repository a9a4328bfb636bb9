/*
 * Forwards selectItem(pageIndex) to NoticePresenter.loadNotices; the view goes only to the
 * NoticePresenter built in the constructor.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.NoticePresenter;
import com.telvenor.view.login.NoticeListView;

public class ItemSelectPresenter extends BasePresenter<NoticeListView> {
    NoticePresenter model;

    public ItemSelectPresenter(NoticeListView view) {
        model = new NoticePresenter(view);
    }

    public void selectItem(int pageIndex) {
        model.loadNotices(pageIndex);
    }
}
