/*
 * Load-more contract plus one callback delivering a NoticeBean list.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.message.NoticeBean;

import java.util.List;

public interface NoticeListView extends BaseLoadMoreView {
    void onLoadNoticeSuccess(List<NoticeBean> noticeBeanList);
}
