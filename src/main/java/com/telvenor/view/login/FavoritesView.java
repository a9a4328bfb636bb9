package com.telvenor.view.login;

import com.telvenor.entity.DataFeed;

import java.util.List;

/**
 * Shows pages of favorites and ends the refresh, or stops it when no more pages follow.
 */
public interface FavoritesView extends BaseView {
    public void showFeeds(List<DataFeed> favorites);

    void finishRefresh();

    void disableRefresh();
}
