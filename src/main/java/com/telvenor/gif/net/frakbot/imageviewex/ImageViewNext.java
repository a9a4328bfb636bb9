package com.telvenor.gif.net.frakbot.imageviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that loads its (animated) images on a shared pool of worker threads; the pool's
 * size is set once for all views. Only what the app calls is here.
 */
public class ImageViewNext extends ImageView {

    private static int maximumNumberOfThreads = 1;

    public ImageViewNext(Context context) {
        super(context);
    }

    public ImageViewNext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets how many images may be loaded at the same time (at least one). */
    public static synchronized void setMaximumNumberOfThreads(int count) {
        maximumNumberOfThreads = Math.max(1, count);
    }

    public static synchronized int getMaximumNumberOfThreads() {
        return maximumNumberOfThreads;
    }
}
