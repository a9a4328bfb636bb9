package com.telvenor.view.login;

import com.telvenor.entity.goods.GoodsCommentRoot;

/**
 * Loading view that receives the whole goods comment root object.
 */
public interface GoodsCommentView extends LoadingView2 {
    public void showComments(GoodsCommentRoot goodsCommentRoot);
}
