/*
 * Callback for a byte count, which DownloadMusicUtil treats as the bytes downloaded so far.
 */
package com.telvenor.media.download;

/**
 * 下载进度回调
 */
public interface DownloadProgressListener {
    void onDownloadSize(int size);
}
