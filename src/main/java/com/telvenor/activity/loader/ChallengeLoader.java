package com.telvenor.activity.loader;

import android.content.Context;

import com.telvenor.model.userprofile.UserProfileRoot;

/**
 * Pages of a user's public challenges (type 2) on their profile.
 */
public class ChallengeLoader extends BaseLoader {

    public ChallengeLoader(Context context, String uid) {
        super(context, uid, 2);
    }

    @Override
    protected int countOf(UserProfileRoot page) {
        return page.userChallenge == null ? 0 : page.userChallenge.size();
    }
}
