package com.telvenor.viewholder;

import android.view.View;

import com.telvenor.ui.Marker;

/**
 * Told of actions in a comment list: the like button of a comment was tapped (the view carries
 * the comment as its tag), or the action of the empty list.
 */
public interface CommentActionListener extends Marker {
    void onApplaud(View view);

    void onEmptyAction();
}
