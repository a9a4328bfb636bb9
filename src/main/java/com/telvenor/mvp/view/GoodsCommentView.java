/*
 * Receives a CouponBean after a successful comment post, a post failure, or a GoodsComment list.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.goods.CouponBean;
import com.telvenor.entity.goods.GoodsComment;

import java.util.List;

public interface GoodsCommentView extends BaseView {
    void onPostCommentSuccess(CouponBean couponBean);

    void onLoadGoodsCommentSuccess(List<GoodsComment> goodsCommentList);

    void onPostCommentFailed();
}
