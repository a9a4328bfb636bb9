package com.telvenor.view.login;

import com.telvenor.entity.DataFeed;
import com.telvenor.entity.goods.CouponBean;
import com.telvenor.entity.home.HomeBean;

import java.util.List;

/**
 * Home screen contract for feeds, load-more error and end, home data with an int top value, and a
 * coupon.
 */
public interface HomeView extends BaseView {

    void onFeedsLoaded(List<DataFeed> dataFeeds);
    void onNetworkError();
    void  onNoMoreData();
    void onHomeLoaded(HomeBean homeBean,int top);
    void onCouponReceived(CouponBean couponBean);


}
