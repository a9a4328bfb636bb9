package com.telvenor.utils;

import android.app.Activity;

import com.telvenor.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The app's share helper under the name the share page and the article share row use.
 */
public class ShareUtil extends ShareHelper {

    public ShareUtil(Activity activity) {
        super(activity);
    }

    /**
     * Shares the link with its title, text and image (a URL, Bitmap or resource id) to the
     * platform.
     */
    public void share(SHARE_MEDIA platform, Object image, String title, String text, String link) {
        shareWebOrText(platform, image, title, text, link);
    }
}
