package com.telvenor.view.login;

import com.telvenor.entity.goods.GoodsCommentRoot;

/**
 * Receives the whole goods comment root object, with load-more error and end.
 */
public interface GoodsCommentView extends LoadingView2 {
    public void showComments(GoodsCommentRoot goodsCommentRoot);

    public void showLoadError();

    public void showNoMoreData();
}
