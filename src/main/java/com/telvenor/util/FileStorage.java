package com.telvenor.util;

/**
 * The folder where pictures taken for the image picker are written.
 */
public class FileStorage {

    public static String getImageDirPath() {
        return StorageUtil.getImageDir();
    }
}
