/*
 * Downloads a music file on a new thread into AppConfig.MUSIC_PATH and reports completion through
 * OnDownloadFinishListener with the object given to the constructor. download() percent-encodes
 * the last URL segment and starts a DownloadTask only when external storage is mounted. The task
 * stores the size from Downloader in totalBytes and then downloads, and each size report becomes a
 * MSG_PROGRESS message. The handler turns that size into a percentage and calls the listener once
 * it reaches 100.
 */
package com.telvenor.media;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.telvenor.config.AppConfig;
import com.telvenor.media.download.DownloadProgressListener;
import com.telvenor.media.download.Downloader;
import com.telvenor.util.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DownloadMusicUtil {
    private static final String TAG = LogUtil.getTag(DownloadMusicUtil.class);

    private static final String SIZE_KEY = "size";
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_ERROR = -1;

    private Context context;
    private int totalBytes;
    private int downloadedBytes;
    private int progress;

    private DownloadTask downloadTask;
    private OnDownloadFinishListener finishListener;
    private Object finishData;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * this object, and handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PROGRESS) {
                downloadedBytes = msg.getData().getInt(SIZE_KEY);
                // Example: 512 of 2048 bytes gives 25. With totalBytes 0, a positive size gives
                // Infinity, which casts to Integer.MAX_VALUE, while a size of 0 gives NaN, which
                // casts to 0.
                progress = (int) (downloadedBytes * 100f / totalBytes);
                // notify
                if (progress >= 100 && finishListener != null) {
                    finishListener.onDownloadFinish(finishData);
                }
            }
        }
    };

    /**
     * 下载工具
     *
     * @param context
     * @param finishData
     */
    public DownloadMusicUtil(Context context, Object finishData) {
        this.context = context;
        this.finishData = finishData;
    }

    public void setOnDownloadFinishListener(OnDownloadFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * 下载
     *
     * @param musicUrl
     */
    public void download(String musicUrl) {
        // 对文件名进行编码
        String encodeFileName = encodeFileName(musicUrl);
        // Only the last path segment is encoded, and everything through the final '/' is kept. For
        // example, ".../a b.mp3" becomes ".../a%20b.mp3".
        String url = musicUrl.substring(0, musicUrl.lastIndexOf("/") + 1) + encodeFileName;
        // 开始下载
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 下载
            startDownload(url, new File(AppConfig.MUSIC_PATH));
        }
    }

    /**
     * 停止下载
     */
    private void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    /**
     * 下载
     */
    private void startDownload(String url, File file) {
        // Each call replaces downloadTask, so cancelDownload reaches only the latest task while
        // earlier threads keep running.
        downloadTask = new DownloadTask(url, file);
        new Thread(downloadTask).start();
    }

    /**
     * URL编码文件名
     *
     * @param musicUrl
     * @return
     */
    public static String encodeFileName(String musicUrl) {
        // lastIndexOf returns -1 when there is no '/', so the whole string is encoded. URLEncoder
        // writes a space as '+', which becomes %20 here, and a literal '+' is already %2B, so 'a
        // b+c.mp3' becomes 'a%20b%2Bc.mp3'.
        String subStr = musicUrl.substring(musicUrl.lastIndexOf('/') + 1);
        try {
            return URLEncoder.encode(subStr, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        return subStr;
    }

    /**
     * 校验文件是否存在
     *
     * @param path
     * @return
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * 下载回调接口
     */
    public interface OnDownloadFinishListener {
        void onDownloadFinish(Object finishData);
    }

    private final class DownloadTask implements Runnable {
        private String url;
        private File file;
        private Downloader downloader;

        DownloadProgressListener progressListener = new DownloadProgressListener() {
            @Override
            public void onDownloadSize(int size) {
                // Runs on the download thread. The size travels in the message bundle under
                // SIZE_KEY to the handler's thread, which updates downloadedBytes and progress.
                Message msg = new Message();
                msg.what = MSG_PROGRESS;
                msg.getData().putInt(SIZE_KEY, size);
                handler.sendMessage(msg);
            }
        };

        public DownloadTask(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public void cancel() {
            if (downloader != null) {
                downloader.stop();
            }
        }

        @Override
        public void run() {
            try {
                downloader = new Downloader(context.getApplicationContext(), url, file, 3);
                // Set before download starts, so progress messages have a denominator. The handler
                // reads this field from its own thread.
                totalBytes = downloader.getFileSize();
                downloader.download(progressListener);
            } catch (Exception e) {
                LogUtil.e(TAG, e.getLocalizedMessage());
                // notify error
                handler.sendMessage(handler.obtainMessage(MSG_ERROR));
            }
        }
    }
}
