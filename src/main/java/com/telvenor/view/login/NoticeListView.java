package com.telvenor.view.login;

import com.telvenor.entity.message.NoticeBean;

import java.util.List;

/**
 * Receives pages of notices, with load-more error and end.
 */
public interface NoticeListView extends LoadingView2{
    public void appendNotices(List<NoticeBean> noticeBeanList);

    public void showLoadError();

    public void showNoMore();
}
