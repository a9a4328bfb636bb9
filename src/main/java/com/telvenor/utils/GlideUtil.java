package com.telvenor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.telvenor.util.ImageLoader;

/**
 * Glide loading for list items and chat goods cards; the work is done by util.ImageLoader.
 */
public class GlideUtil {

    private static final GlideUtil instance = new GlideUtil();

    public static GlideUtil getInstance() {
        return instance;
    }

    /**
     * Loads url into imageView with the grey placeholder, fading in when fading is true.
     */
    public void loadImage(Context context, ImageView imageView, String url, boolean fading) {
        ImageLoader.getInstance().loadImageAnimated(context, imageView, url, fading);
    }
}
