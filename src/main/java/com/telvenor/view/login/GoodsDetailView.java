/*
 * Receives a goods detail and its comment root through two separate callbacks, so each arrives in
 * its own call.
 */
package com.telvenor.view.login;

import com.telvenor.entity.goods.GoodsCommentRoot;
import com.telvenor.entity.goods.GoodsDetailBean;

public interface GoodsDetailView extends BaseView {

    public void onDetailLoaded(GoodsDetailBean goodsDetailBean);

    public void onCommentsLoaded(GoodsCommentRoot goodsCommentBeanList);
}
