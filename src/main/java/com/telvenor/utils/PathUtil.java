package com.telvenor.utils;

import com.telvenor.util.StorageUtil;

/**
 * The folder of the pictures taken or cropped for upload.
 */
public class PathUtil {

    public static String getPicDir() {
        return StorageUtil.getImageDir();
    }
}
