/*
 * Receives a flat InterestBean list together with a nested per-category list, and a post-success
 * callback.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.InterestBean;

import java.util.List;

public interface SelectInterestView extends BaseView {
    void onLoadInterestSuccess(List<InterestBean> interestBeen, List<List<InterestBean>> interestCategoryList);

    void onPostInterestSuccess();
}
