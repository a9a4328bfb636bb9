/*
 * Loads, votes on and posts comments for the CommentView it was built with, each through one
 * TelvenorApi request observed by an rx Observer. voteComment sends fetchStatus and does nothing
 * in any callback. postComment shows progress with showMessage(0) and dismisses it on both success
 * and failure.
 */
package com.telvenor.presenter;

import com.telvenor.api.TelvenorApi;
import com.telvenor.entity.comment.CommentBean;
import com.telvenor.entity.comment.CommentRoot;
import com.telvenor.view.login.CommentView;

import rx.Observer;

public class CommentPresenter {
    CommentView view;

    public CommentPresenter(CommentView view) {
        this.view = view;
    }

    /**
     * Passes the server result to the view unchanged, null included; only a failure calls
     * onLoadFailed.
     */
    public void loadComments(String vid, final int commentType, int p, int pid, int order) {
        TelvenorApi.getInstance().getCommentRoot(vid, commentType, p, pid, order, new Observer<CommentRoot>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.onLoadFailed();
            }

            @Override
            public void onNext(CommentRoot commentRoot) {
                view.onCommentsLoaded(commentRoot);
            }
        });
    }

    /**
     * Sends fileId and commentId through fetchStatus; no callback touches the view, so the caller
     * gets no success or failure signal.
     */
    public void voteComment(String fileId, int commentId) {
        TelvenorApi.getInstance().fetchStatus(fileId, commentId, new Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object s) {

            }
        });

    }

    /**
     * The returned bean goes to onCommentSuccess before progress is dismissed. onCompleted does
     * nothing, so each outcome dismisses progress itself.
     */
    public void postComment(String vid, int commentType, int commentId, String comment) {
        view.showMessage(0);
        TelvenorApi.getInstance().getComments(vid, commentType, commentId, comment, new Observer<CommentBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.onCommentFailed();
                view.dismissProgress();
            }

            @Override
            public void onNext(CommentBean commentBean) {
                view.onCommentSuccess(commentBean);
                view.dismissProgress();
            }
        });
    }
}
