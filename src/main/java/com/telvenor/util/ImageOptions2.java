package com.telvenor.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.telvenor.R;

/**
 * Universal Image Loader options for content pictures (methods, food, scenes): cached in memory
 * and on disk, decoded as RGB_565, a grey placeholder while loading or when missing.
 */
public class ImageOptions2 {

    private static ImageOptions2 instance;

    private final DisplayImageOptions defaultOptions;
    private final DisplayImageOptions options;
    private final DisplayImageOptions displayOptions;

    private ImageOptions2() {
        defaultOptions = getDefault().build();
        options = getDefault()
                .showStubImage(R.color.gray_E5)
                .showImageForEmptyUri(R.color.gray_E5)
                .showImageOnFail(R.color.gray_E5)
                .build();
        displayOptions = getDefault()
                .showStubImage(R.color.gray_E5)
                .showImageForEmptyUri(R.color.gray_E5)
                .showImageOnFail(R.color.gray_E5)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    public static synchronized ImageOptions2 getInstance() {
        if (instance == null) {
            instance = new ImageOptions2();
        }
        return instance;
    }

    /**
     * A new builder with the caching and decoding every content picture uses.
     */
    public static DisplayImageOptions.Builder getDefault() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY);
    }

    /** Cached, no placeholder. */
    public DisplayImageOptions getDefaultOptions() {
        return defaultOptions;
    }

    /** Cached, with the grey placeholder. */
    public DisplayImageOptions getOptions() {
        return options;
    }

    /** Cached, with the grey placeholder, fading in when loaded. */
    public DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }
}
