package com.telvenor.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Creates the empty file a camera app writes a new photo into.
 */
public class CameraFileUtil {

    /**
     * A new, empty JPEG file named by the time ("IMG_20170714_093000_....jpg") in the picture
     * folder.
     */
    public static File createImageFile(Context context) throws IOException {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File dir = new File(StorageUtil.getImageDir());
        return File.createTempFile("IMG_" + stamp + "_", ".jpg", dir);
    }
}
