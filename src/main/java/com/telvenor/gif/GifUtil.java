package com.telvenor.gif;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells GIF images from others by the path of their url or file name: "a/b.GIF?x=1" is a GIF.
 */
public class GifUtil {

    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.toLowerCase(Locale.US).endsWith(".gif");
    }

    public static boolean isGifPath(String path) {
        return isGif(path);
    }
}
