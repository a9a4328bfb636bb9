/*
 * Receives a HomeBean with its current page number, DataFeed lists from loading more, empty or
 * failed paging signals, and a CouponBean.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.DataFeed;
import com.telvenor.entity.goods.CouponBean;
import com.telvenor.entity.home.HomeBean;

import java.util.List;

public interface HomeView extends BaseView {
    void onLoadSuccess(HomeBean homeBean,int currentPage);

    void onLoadMoreSuccess(List<DataFeed> dataFeeds);

    void onLoadMoreNull();

    void onLoadMoreFailed();

    void onLoadCouponSuccess(CouponBean couponBean);
}
