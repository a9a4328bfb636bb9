package com.telvenor.util;

import android.content.Context;
import android.os.Environment;

import com.telvenor.application.TelvenorApplication;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Folders of the app's own files: its storage root, the pictures it takes or crops, and the
 * local copy of a downloaded url. Each folder is created when it is asked for.
 */
public class StorageUtil {

    /**
     * The app's storage root: its external files folder, else its internal one.
     */
    public static String getDir() {
        File base = null;
        Context app = TelvenorApplication.getInstance();
        if (app != null) {
            base = app.getExternalFilesDir(null);
            if (base == null) {
                base = app.getFilesDir();
            }
        }
        if (base == null) {
            base = new File(Environment.getExternalStorageDirectory(), "telvenor");
        }
        return ensure(base);
    }

    /**
     * Pictures from the camera and the cropper (avatars, comment pictures).
     */
    public static String getImageDir() {
        return ensure(new File(getDir(), "images"));
    }

    /**
     * Where the download of url is kept: a file named by the MD5 of the url in the "cache"
     * folder.
     */
    public static String getFilePath(String url) {
        String dir = ensure(new File(getDir(), "cache"));
        return new File(dir, md5(url == null ? "" : url)).getAbsolutePath();
    }

    private static String ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }
}
