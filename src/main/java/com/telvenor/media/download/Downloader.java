package com.telvenor.media.download;

import android.content.Context;

import com.telvenor.BuildConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads one file into a folder, under the last part of its URL, in threadCount parts fetched
 * side by side with HTTP ranges (in one part when the server does not report its size). Progress
 * is the number of bytes downloaded so far.
 */
public class Downloader {

    private final String url;
    private final File saveFile;
    private final int threadCount;
    private int fileSize = -1;
    private volatile boolean stopped;

    public Downloader(Context context, String url, File saveDir, int threadCount) {
        this.url = BuildConfig.url(url);
        this.saveFile = new File(saveDir, url.substring(url.lastIndexOf('/') + 1));
        this.threadCount = Math.max(1, threadCount);
    }

    /**
     * The size of the file in bytes, asked of the server once (-1 when it does not say).
     */
    public int getFileSize() throws IOException {
        if (fileSize < 0) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod("HEAD");
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                fileSize = connection.getContentLength();
            } finally {
                connection.disconnect();
            }
        }
        return fileSize;
    }

    public void stop() {
        stopped = true;
    }

    /**
     * Downloads the file and returns its length; the listener hears the bytes done so far after
     * each block. A stopped download leaves the file incomplete.
     */
    public int download(final DownloadProgressListener listener) throws Exception {
        final int size = getFileSize();
        File dir = saveFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("no folder " + dir);
        }
        final AtomicInteger done = new AtomicInteger();
        final int parts = size > 0 ? threadCount : 1;
        final int block = size > 0 ? (size + parts - 1) / parts : 0;
        final Exception[] failure = new Exception[1];
        List<Thread> threads = new ArrayList<>();
        for (int i = 0; i < parts; i++) {
            final int start = i * block;
            final int end = size > 0 ? Math.min(size, start + block) - 1 : -1;
            if (size > 0 && start > end) {
                continue;
            }
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetch(start, end, done, listener);
                    } catch (Exception e) {
                        synchronized (failure) {
                            failure[0] = e;
                        }
                    }
                }
            });
            threads.add(thread);
            thread.start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        return done.get();
    }

    private void fetch(int start, int end, AtomicInteger done, DownloadProgressListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (end >= 0) {
            connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
        }
        RandomAccessFile out = new RandomAccessFile(saveFile, "rw");
        InputStream in = null;
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // A server that ignores the range sends the whole file: that part then writes from 0.
            out.seek(code == HttpURLConnection.HTTP_PARTIAL ? start : 0);
            if (code != HttpURLConnection.HTTP_PARTIAL && start > 0) {
                return;
            }
            in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int read;
            while (!stopped && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                int total = done.addAndGet(read);
                if (listener != null) {
                    listener.onDownloadSize(total);
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
            out.close();
            connection.disconnect();
        }
    }
}
