package com.telvenor.activity.loader;

import android.content.Context;

import com.telvenor.model.userprofile.UserProfileRoot;

/**
 * Pages of a user's method ratings (type 1) on their profile.
 */
public class CommentLoader extends BaseLoader {

    public CommentLoader(Context context, String uid) {
        super(context, uid, 1);
    }

    @Override
    protected int countOf(UserProfileRoot page) {
        return page.userComments == null ? 0 : page.userComments.size();
    }
}
