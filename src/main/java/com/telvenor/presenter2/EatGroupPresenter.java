/*
 * Forwards group-list loading for an EatGroupView to an EatPresenter bound to the same view;
 * saveGroup forwards to loadMoreEat together with the given EatGroupBean.
 */
package com.telvenor.presenter2;

import com.telvenor.entity.eat.EatGroupBean;
import com.telvenor.presenter.EatPresenter;
import com.telvenor.view.login.EatGroupView;

public class EatGroupPresenter extends BasePresenter<EatGroupView> {
  EatGroupView view;
  EatPresenter interactor;

  public EatGroupPresenter(EatGroupView view) {
    this.view = view;
    interactor = new EatPresenter(view);
  }

  public void loadGroup(String sourceSig, String orderBy) {
    interactor.loadEatList(sourceSig, orderBy);
  }

  public void saveGroup(String sig, String orderBy, EatGroupBean eatGroupBean) {
    interactor.loadMoreEat(sig, orderBy, eatGroupBean);
  }
}
