/*
 * Builds both Universal Image Loader option sets once, in the constructor of a lazily created
 * shared instance, so every caller of getInstance gets the same two objects. Both cache in memory
 * and on disk and decode as RGB_565.
 */
package com.telvenor.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telvenor.R;

/**
 * Universal Image Loader options for user pictures: general pictures with a grey placeholder,
 * and avatars shown round with the default avatar while loading or when missing.
 */
public class ImageOptions {

    /**
     * Created by the first getInstance call. The getter is synchronized, so two concurrent first
     * calls can't build two instances.
     */
    private static ImageOptions instance;

    private final DisplayImageOptions options;
    private final DisplayImageOptions headImageOptions;

    private ImageOptions() {
        // RGB_565 takes 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory but
        // dropping transparency.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.color.gray_E5)
                .showImageForEmptyUri(R.color.gray_E5)
                .showImageOnFail(R.color.gray_E5)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Caching and decoding match the general options. Only the head_1 placeholder and the
        // rounded displayer with a 1000-pixel corner radius differ.
        headImageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.head_1)
                .showImageForEmptyUri(R.drawable.head_1)
                .showImageOnFail(R.drawable.head_1)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
    }

    public static synchronized ImageOptions getInstance() {
        if (instance == null) {
            instance = new ImageOptions();
        }
        return instance;
    }

    /** General pictures. */
    public DisplayImageOptions build() {
        return options;
    }

    /** Round avatars. */
    public DisplayImageOptions getHeadImageOptions() {
        return headImageOptions;
    }

    /**
     * Returns the same object as getHeadImageOptions.
     */
    public DisplayImageOptions getHeaderOptions() {
        return headImageOptions;
    }
}
