/*
 * Forwards saveChoice(name, total) unchanged to GoodsCommentPresenter.loadComments. That delegate
 * is built with the view in the constructor, and the view itself is not kept here.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.GoodsCommentPresenter;
import com.telvenor.view.login.GoodsCommentView;

public class ChoicePresenter extends BasePresenter<GoodsCommentView> {
    GoodsCommentPresenter model;

    public ChoicePresenter(GoodsCommentView view) {
        model = new GoodsCommentPresenter(view);
    }

    public void saveChoice(String name, int total) {
        model.loadComments(name, total);
    }
}
