package com.telvenor.view.login;

import com.telvenor.entity.eat.EatListBean;

/**
 * Shows an eat list, its favorite state, or an empty state.
 */
public interface EatGroupView extends BaseView{

    public void setFavoriteState(boolean isMark);

    public void showEatList(EatListBean eatListBean);

    void showEmpty();
}
