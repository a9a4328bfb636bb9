/*
 * Receives a posted CommentBean or a failure, and a CommentRoot page or a failure when loading
 * more comments.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.comment.CommentBean;
import com.telvenor.entity.comment.CommentRoot;

public interface CommentView extends BaseView {
    void onCommentSuccess(CommentBean commentBean);

    void onCommentFailed();

    void onLoadMoreFinish(CommentRoot commentBeans);

    void onLoadMoreFailed();

}
