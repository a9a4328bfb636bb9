package com.telvenor.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * The image caches of the app (Glide's and Universal Image Loader's, both in the app's cache
 * folders): their size for the settings screen, and clearing them.
 */
public class ImageCacheManager {

    private static ImageCacheManager instance;

    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    /**
     * Bytes held in the app's internal and external cache folders.
     */
    public long getCacheSize(Context context) {
        long size = FileUtils.getFileSize(context.getCacheDir());
        size += FileUtils.getFileSize(context.getExternalCacheDir());
        return size;
    }

    /**
     * Clears the memory caches at once and deletes the cached files on a background thread.
     */
    public void clearAllCache(final Context context) {
        final Context app = context.getApplicationContext();
        Glide.get(app).clearMemory();
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.clearMemoryCache();
        }
        new Thread() {
            @Override
            public void run() {
                Glide.get(app).clearDiskCache();
                deleteChildren(app.getCacheDir());
                deleteChildren(app.getExternalCacheDir());
            }
        }.start();
    }

    private static void deleteChildren(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteFile(child);
            }
        }
    }

    /**
     * A byte count as the settings screen shows it: "0K", "512K", "1.5M", "2.25G".
     */
    public static String formatFileSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.US, "%dK", (long) kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fM", mb).replaceAll("\\.?0+M$", "M");
        }
        return String.format(Locale.US, "%.2fG", gb).replaceAll("\\.?0+G$", "G");
    }
}
