/*
 * Downloads an audio file on a worker thread and tells a callback when the reported size reaches
 * the file size. download() encodes the last URL segment and, if external storage is mounted, runs
 * a DownloadTask on a new thread. The task stores the size from ChunkedDownloader in totalSize.
 * Its listener then posts each downloaded size to a Handler bound to the creating thread's looper,
 * which turns the size into a percent.
 */
package com.telvenor.media;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.telvenor.config.AppConfig;
import com.telvenor.media.download.ChunkedDownloader;
import com.telvenor.media.download.ProgressListener;
import com.telvenor.util.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AudioDownloader {
    private static final String TAG = LogUtil.tagOf(AudioDownloader.class);
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_ERROR = -1;

    private static final String KEY_SIZE = "size";

    /**
     * Returned unchanged through onDownloaded.
     */
    private Object target;
    private Context context;
    private DownloadTask downloadTask;
    private int totalSize;
    private int progress;
    private DownloadCallback callback;
    private int downloadedSize;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int size = 0;
            if (msg.what == MSG_PROGRESS) {
                size = msg.getData().getInt(KEY_SIZE);
                downloadedSize = size;
                // Computed in float, then truncated: 512 of 2048 bytes gives 25. The callback runs
                // for every message at or above 100.
                progress = (int) ((float) downloadedSize * 100 / totalSize);
                if (progress >= 100) {
                    if (callback != null)
                        callback.onDownloaded(target);
                }
            }


        }

    };


    public AudioDownloader(Context context, Object target) {
        this.context = context;
        this.target = target;

    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Each call replaces downloadTask, so cancelDownload reaches only the latest task.
     */
    private void startDownload(String url, File file) {
        downloadTask = new DownloadTask(url, file);
        new Thread(downloadTask).start();
    }

    private void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    /**
     * Only the text after the last slash is encoded, and with no slash the whole string is. For
     * example, "my song.mp3" becomes "my%20song.mp3".
     */
    public static String encodeFileName(String url) {
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        try {
            // URLEncoder turns spaces into '+'; a literal '+' is already %2B here, so only spaces
            // change.
            fileName = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            LogUtil.debug(TAG, e.getLocalizedMessage());
        }

        return fileName;
    }

    public void download(String url) {


        String fileName = encodeFileName(url);
        // The prefix through the last slash is kept as given: "dir/my song.mp3" becomes
        // "dir/my%20song.mp3".
        url = url.substring(0, url.lastIndexOf("/") + 1) + fileName;
        // Without mounted storage nothing starts and the callback is never told.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            startDownload(url, new File(AppConfig.mediaDir));
        }
    }


    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public interface DownloadCallback {
        public void onDownloaded(Object target);
    }

    private final class DownloadTask implements Runnable {

        private ChunkedDownloader downloader;

        private String url;
        private File file;

        ProgressListener progressListener = new ProgressListener() {

            @Override
            public void onProgress(int progress) {
                Message msg = new Message();
                msg.what = MSG_PROGRESS;
                // Holds the downloaded size; the handler converts it to a percent.
                msg.getData().putInt(KEY_SIZE, progress);
                handler.sendMessage(msg);
            }
        };


        public DownloadTask(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public void cancel() {
            // downloader exists only once run has begun, so an earlier cancel does nothing.
            if (downloader != null) {
                downloader.cancel();
            }
        }

        @Override
        public void run() {
            try {
                downloader = new ChunkedDownloader(context.getApplicationContext(), url, file, 3);

                // Set before download starts, so progress posts come after the divisor is known.
                totalSize = downloader.getFileSize();
                downloader.download(progressListener);
            } catch (Exception e) {
                LogUtil.debug(TAG, e.getLocalizedMessage());
                handler.sendMessage(handler.obtainMessage(MSG_ERROR));
            }
        }
    }


}
