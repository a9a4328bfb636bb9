package com.telvenor.view.login;

import com.telvenor.entity.goods.GoodsCommentRoot;
import com.telvenor.entity.goods.GoodsDetailBean;

/**
 * Shows goods detail and its comment root in separate calls.
 */
public interface GoodsDetailView extends BaseView {

    public void showGoodsDetail(GoodsDetailBean goodsDetailBean);

    public void showComments(GoodsCommentRoot goodsCommentBeanList);
}
