/*
 * Receives an EatListBean or a failure, and a flag saying whether no more items remain.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.eat.EatListBean;

public interface EatListFragmentView extends BaseView {
    void onLoadEatListSuccess(EatListBean eatListBean);

    void onLoadFailed();

    void onLoadMore(boolean noMore);
}
