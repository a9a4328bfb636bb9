package com.telvenor.view.login;

import com.telvenor.entity.message.NoticeBean;

import java.util.List;

/**
 * Loading view that receives a list of notices.
 */
public interface NoticeListView extends LoadingView2{
    public void showNotices(List<NoticeBean> noticeBeanList);
}
