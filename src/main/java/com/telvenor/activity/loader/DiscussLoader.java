package com.telvenor.activity.loader;

import android.content.Context;

import com.telvenor.model.userprofile.UserProfileRoot;

/**
 * Pages of a user's discussion posts (type 3) on their profile.
 */
public class DiscussLoader extends BaseLoader {

    public DiscussLoader(Context context, String uid) {
        super(context, uid, 3);
    }

    @Override
    protected int countOf(UserProfileRoot page) {
        return page.userDiscusses == null ? 0 : page.userDiscusses.size();
    }
}
