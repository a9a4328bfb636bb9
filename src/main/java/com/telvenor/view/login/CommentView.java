package com.telvenor.view.login;

import com.telvenor.entity.comment.CommentBean;
import com.telvenor.entity.comment.CommentRoot;

/**
 * Shows a comment thread or one new comment, and the post and load failures.
 */
public interface CommentView extends BaseView {

    public void onCommentsLoaded(CommentRoot commentRoot);

    public void onCommentSuccess(CommentBean commentBean);

    public void onCommentFailed();

    public void onLoadFailed();
}
