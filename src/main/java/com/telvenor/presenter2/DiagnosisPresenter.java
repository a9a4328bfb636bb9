/*
 * Fronts two helpers for an article screen: feed-list calls go through a FeedListPresenter bound
 * to the ArticleView, and comment calls go through a CommentPresenter bound to the CommentView.
 * Each method forwards its arguments unchanged, and openDetail builds a new FavoritePresenter on
 * every call to toggle a favorite for the article view.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.CommentPresenter;
import com.telvenor.presenter.FavoritePresenter;
import com.telvenor.presenter.FeedListPresenter;
import com.telvenor.view.login.ArticleView;
import com.telvenor.view.login.CommentView;

public class DiagnosisPresenter extends BasePresenter<ArticleView> {
    ArticleView view;
    FeedListPresenter interactor;
    CommentPresenter dietInteractor;
    CommentView sideView;

    /**
     * headerView receives the comment results, while v receives the feed and favorite results.
     */
    public DiagnosisPresenter(ArticleView v, CommentView headerView) {
        this.view = v;
        this.sideView = headerView;
        interactor = new FeedListPresenter(v);
        dietInteractor = new CommentPresenter(headerView);
    }

    public void saveRecord(String sourceSig, int dietId, int from, int commTyep, int status) {
        dietInteractor.loadComments(sourceSig, dietId, from, commTyep, status);
    }

    public void loadRecord(String sig, int interestId) {
        interactor.loadFeedList(sig, interestId);
    }

    public void saveNote(String sourceSig, int sourceType, int commTyep, String content) {
        dietInteractor.postComment(sourceSig, sourceType, commTyep, content);
    }

    public void removeRecord(String sourceSig, int sourceType) {
        dietInteractor.voteComment(sourceSig, sourceType);
    }

    public void openDetail(String sig, int interestId, int from) {
        new FavoritePresenter().toggleFavorite(view, sig, interestId, from);
    }
}
