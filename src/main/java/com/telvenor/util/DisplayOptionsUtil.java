/*
 * Caches one Universal Image Loader options object per corner radius behind a lazily created
 * singleton; getOptions builds the options on a miss, and the two other getters forward to it.
 */
package com.telvenor.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telvenor.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Universal Image Loader options for pictures with rounded corners (avatars, expert icons), by
 * corner radius in pixels; options of each radius are made once.
 */
public class DisplayOptionsUtil {

    private static DisplayOptionsUtil instance;

    /**
     * Keyed by radius in pixels; entries are never removed, so each radius asked for stays cached.
     */
    private final Map<Integer, DisplayImageOptions> byRadius = new HashMap<>();

    public static synchronized DisplayOptionsUtil getInstance() {
        if (instance == null) {
            instance = new DisplayOptionsUtil();
        }
        return instance;
    }

    public synchronized DisplayImageOptions getOptions(int radius) {
        DisplayImageOptions options = byRadius.get(radius);
        if (options == null) {
            // The same head_1 drawable shows while loading, for an empty URI and on failure;
            // RGB_565 uses two bytes per pixel and has no alpha.
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.head_1)
                    .showImageForEmptyUri(R.drawable.head_1)
                    .showImageOnFail(R.drawable.head_1)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new RoundedBitmapDisplayer(radius))
                    .build();
            byRadius.put(radius, options);
        }
        return options;
    }

    public DisplayImageOptions getRoundedOptions(int radius) {
        return getOptions(radius);
    }

    public DisplayImageOptions getRoundOptions(int radius) {
        return getOptions(radius);
    }
}
