/*
 * A task holds its url, callback and decode options, and start runs a Worker AsyncTask on the
 * shared thread pool. The worker's background step calls load, which fills the local file from
 * open() when it is missing or empty and then decodes it. The background result is either the
 * Bitmap or the Throwable raised, and onPostExecute picks onTaskComplete or onTaskFailed by its
 * type. cancel calls onTaskAborted itself.
 */
package com.telvenor.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads one picture for an AsyncImageView: from its local copy (StorageUtil.getFilePath) when
 * there is one, else downloaded from the url (http/https; "assets://" and file paths are read
 * directly) and kept as the local copy. The decoded picture goes into the app's picture cache
 * and to the callback, on the main thread.
 */
public class ImageLoadTask {

    private static final String TAG = LogUtil.tagOf(ImageLoadTask.class);

    /**
     * Told on the main thread how the load went.
     */
    public interface ImageLoadCallback {
        void onTaskStarted(ImageLoadTask loadTask);

        void onTaskFailed(ImageLoadTask loadTask, Throwable e);

        void onTaskComplete(ImageLoadTask loadTask, Drawable drawable);

        void onTaskAborted(ImageLoadTask loadTask);
    }

    private final String url;
    private final ImageLoadCallback callback;
    private final BitmapFactory.Options options;
    /**
     * Null until start. It is what makes start run only once, and it makes cancel do nothing
     * before start.
     */
    private Worker worker;

    public ImageLoadTask(String url, ImageLoadCallback callback, BitmapFactory.Options options) {
        this.url = url;
        this.callback = callback;
        this.options = options;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Starts loading; a task loads once.
     */
    public void start(Context context) {
        if (worker != null) {
            return;
        }
        // Only the application context is kept, so a running load holds no activity.
        worker = new Worker(context.getApplicationContext());
        if (callback != null) {
            callback.onTaskStarted(this);
        }
        // Running on the thread pool executor lets several pictures load at the same time.
        worker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stops loading; the callback hears onTaskAborted, and nothing else after that.
     */
    public void cancel() {
        // The isCancelled check keeps a repeated cancel from calling onTaskAborted twice.
        if (worker != null && !worker.isCancelled()) {
            worker.cancel(true);
            if (callback != null) {
                callback.onTaskAborted(this);
            }
        }
    }

    private Bitmap load() throws IOException {
        File local = new File(StorageUtil.getFilePath(url));
        // An empty file counts as missing, so an empty copy is fetched again.
        if (!local.isFile() || local.length() == 0) {
            InputStream in = open();
            try {
                OutputStream out = new FileOutputStream(local);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                // A partly written copy is removed so a later load does not decode a cut-off file.
                // A failure in open() comes before this try and creates no file.
                local.delete();
                throw e;
            } finally {
                in.close();
            }
        }
        // BitmapFactory decodes with default settings when options is null.
        Bitmap bitmap = BitmapFactory.decodeFile(local.getAbsolutePath(), options);
        if (bitmap == null) {
            // A file that does not decode is also deleted, so the next load fetches it again
            // instead of failing on the same bytes.
            local.delete();
            throw new IOException("not a picture: " + url);
        }
        return bitmap;
    }

    private InputStream open() throws IOException {
        if (url.startsWith("assets://")) {
            return worker.context.getAssets().open(url.substring("assets://".length()));
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Timeouts are in milliseconds: 10 s to connect and 20 s for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            return connection.getInputStream();
        }
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        return new java.io.FileInputStream(path);
    }

    private final class Worker extends AsyncTask<Void, Void, Object> {

        final Context context;

        Worker(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Any Throwable, not just an IOException, is returned as the result so
                // onPostExecute can report it instead of the thread failing.
                return load();
            } catch (Throwable e) {
                LogUtil.error(TAG, "image not loaded: " + url, e);
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // With no callback, the decoded picture is dropped and not cached.
            if (callback == null) {
                return;
            }
            if (result instanceof Bitmap) {
                Drawable drawable = new BitmapDrawable(context.getResources(), (Bitmap) result);
                // The drawable is cached under the url before the callback runs, so the callback
                // can already find it there.
                AnalyticsUtil.getInstance(context).putCachedDrawable(url, drawable);
                callback.onTaskComplete(ImageLoadTask.this, drawable);
            } else {
                callback.onTaskFailed(ImageLoadTask.this, (Throwable) result);
            }
        }
    }
}
