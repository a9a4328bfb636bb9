package com.telvenor.util;

import android.content.Context;

import com.telvenor.application.TelvenorApplication;

import java.io.File;

/**
 * The folder of the network reply cache.
 */
public class CacheDirUtil {

    /**
     * "http_cache" in the app's cache folder (created when missing).
     */
    public static File getMyCacheDir() {
        Context app = TelvenorApplication.getInstance();
        File base = app != null ? app.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "http_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
