package com.telvenor.view.login;

import com.telvenor.entity.DataFeed;

import java.util.List;

/**
 * Shows favorites or an empty state, and confirms deletion.
 */
public interface FavoritesView extends BaseView {
    public void showFavorites(List<DataFeed> favorites);

    void showEmpty();

    void onDeleteSuccess();
}
