package com.telvenor.view.login;

import com.telvenor.entity.DataFeed;
import com.telvenor.entity.goods.CouponBean;
import com.telvenor.entity.home.HomeBean;

import java.util.List;

/**
 * Home screen contract for feeds, loading, home data with an int top value, and a coupon.
 */
public interface HomeView extends BaseView {

    void showFeeds(List<DataFeed> dataFeeds);
    void showLoading();
    void  hideLoading();
    void showHome(HomeBean homeBean,int top);
    void showCoupon(CouponBean couponBean);


}
