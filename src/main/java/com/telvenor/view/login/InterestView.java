/*
 * Receives interests both as one list and split into columns, plus a submit callback.
 */
package com.telvenor.view.login;

import com.telvenor.entity.InterestBean;

import java.util.List;

public interface InterestView extends BaseView {
    void onInterestsLoaded(List<InterestBean> interestBeans, List<List<InterestBean>> columns);

    void onSubmit();
}
