package com.telvenor.d;

import android.view.View;

/**
 * Told when an item of the curated content list is tapped; the tapped view carries the item as
 * its tag.
 */
public interface OnArticleActionListener {
    void goToArticlePage(View v);

    void goToPictureListPage(View v);

    void goToSolartermSceneryPage(View v);

    /** A topic vote page: its title, id, url type (non-zero for votes) and day. */
    void openArticle(String title, int sceneId, int urlType, int day);
}
