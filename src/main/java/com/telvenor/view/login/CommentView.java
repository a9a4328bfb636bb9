package com.telvenor.view.login;

import com.telvenor.entity.comment.CommentBean;
import com.telvenor.entity.comment.CommentRoot;

/**
 * Shows a comment thread or one new comment, and clears the input field.
 */
public interface CommentView extends BaseView {

    public void showComments(CommentRoot commentRoot);

    public void showComment(CommentBean commentBean);

    public void showLoading();

    public void clearInput();
}
