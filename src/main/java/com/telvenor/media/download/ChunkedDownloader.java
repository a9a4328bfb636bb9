package com.telvenor.media.download;

import android.content.Context;

import java.io.File;

/**
 * The Downloader under the names AudioDownloader uses: cancel stops it, and progress goes to a
 * ProgressListener.
 */
public class ChunkedDownloader extends Downloader {

    public ChunkedDownloader(Context context, String url, File saveDir, int threadCount) {
        super(context, url, saveDir, threadCount);
    }

    public void cancel() {
        stop();
    }

    public int download(final ProgressListener listener) throws Exception {
        return download(new DownloadProgressListener() {
            @Override
            public void onDownloadSize(int size) {
                listener.onProgress(size);
            }
        });
    }
}
