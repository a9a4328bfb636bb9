package com.telvenor.view.login;

import com.telvenor.entity.eat.EatListBean;

/**
 * Shows an eat list and the end of a refresh or load-more.
 */
public interface EatGroupView extends BaseView{

    public void onRefreshDone(boolean noMoreData);

    public void showEatList(EatListBean eatListBean);

    void stopRefreshing();
}
