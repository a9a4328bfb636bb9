package com.telvenor.view.login;

import com.telvenor.entity.goods.CouponBean;
import com.telvenor.entity.goods.GoodsComment;

import java.util.List;

/**
 * Shows a coupon, an empty state, or a list of goods comments.
 */
public interface CouponView extends BaseView {

    void showCoupon(CouponBean couponBean);

    void showEmpty();

    public void showGoodsComments(List<GoodsComment> goodsCommentBeanList);
}
