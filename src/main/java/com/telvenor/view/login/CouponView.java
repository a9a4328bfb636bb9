package com.telvenor.view.login;

import com.telvenor.entity.goods.CouponBean;
import com.telvenor.entity.goods.GoodsComment;

import java.util.List;

/**
 * Shows the goods to review, and the reward coupon or failure of a submitted review.
 */
public interface CouponView extends BaseView {

    void onCommitSuccess(CouponBean couponBean);

    void onCommitFailed();

    public void showComments(List<GoodsComment> goodsCommentBeanList);
}
