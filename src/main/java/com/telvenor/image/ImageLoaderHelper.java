package com.telvenor.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads method and step pictures, GIFs animated, into image views with Glide (which decodes
 * GIFs itself, so a GifImageView also animates).
 */
public class ImageLoaderHelper {

    private final Context context;

    private ImageLoaderHelper(Context context) {
        this.context = context;
    }

    public static ImageLoaderHelper getInstance(Context context) {
        return new ImageLoaderHelper(context);
    }

    public static ImageLoaderHelper with(Context context) {
        return new ImageLoaderHelper(context);
    }

    /**
     * Any picture: a GIF url animates, others show as still images.
     */
    public void displayImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    public void load(String url, ImageView imageView) {
        displayImage(url, imageView);
    }

    /**
     * A url known to be a GIF, decoded as an animation.
     */
    public void displayGif(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
