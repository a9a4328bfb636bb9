/*
 * Holds one GoodsDetailPresenter for the view and passes the tag straight through. loadItem asks
 * only for the comment preview, while updateItem asks for the full goods detail and also needs an
 * access token. The stored view field is read only by collectGoods.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.FavoritePresenter;
import com.telvenor.presenter.GoodsDetailPresenter;
import com.telvenor.view.login.GoodsDetailView;

/**
 * Forwards to GoodsDetailPresenter. collectGoods builds a new FavoritePresenter per call and passes
 * the stored view.
 */
public class ItemPresenter extends BasePresenter<GoodsDetailView> {
    GoodsDetailView view;
    GoodsDetailPresenter model;

    public ItemPresenter(GoodsDetailView view) {
        this.view = view;
        model = new GoodsDetailPresenter(view);
    }

    public void loadItem(String tag) {
        model.loadCommentPreview(tag);
    }

    public void updateItem(String tag, String accessToken) {
        model.loadGoodsDetail(tag, accessToken);
    }

    public void collectGoods(String param, int offset, int limit) {
        new FavoritePresenter().toggleFavorite(view, param, offset, limit);
    }
}
