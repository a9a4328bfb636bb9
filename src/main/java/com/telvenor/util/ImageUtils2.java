package com.telvenor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Picture work for sharing and uploads: two pictures joined one above the other, and a picture
 * saved as a smaller JPEG.
 */
public class ImageUtils2 {

    private static final String TAG = LogUtil.tagOf(ImageUtils2.class);
    /** Longest side of a picture prepared for upload. */
    private static final int MAX_UPLOAD_SIDE = 1280;

    /**
     * top with bottom below it, bottom scaled to top's width. With one of them null the other is
     * returned.
     */
    public static Bitmap concatBitmaps(Context context, Bitmap top, Bitmap bottom) {
        if (top == null) {
            return bottom;
        }
        if (bottom == null) {
            return top;
        }
        int width = top.getWidth();
        int bottomHeight = Math.round(bottom.getHeight() * (width / (float) bottom.getWidth()));
        Bitmap result = Bitmap.createBitmap(width, top.getHeight() + bottomHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, null, new Rect(0, top.getHeight(), width, top.getHeight() + bottomHeight), null);
        return result;
    }

    /**
     * Decodes the picture at srcPath (reduced so its longest side is about 1280 pixels), writes
     * it as a JPEG of the given quality (0-100) to destPath and returns destPath. When it can't be
     * read or written, srcPath is returned so the original is uploaded instead.
     */
    public static String saveCompressedImage(String srcPath, String destPath, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longest / (sample * 2) >= MAX_UPLOAD_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return srcPath;
            }
            return destPath;
        } catch (Exception e) {
            LogUtil.error(TAG, "compress failed: " + srcPath, e);
            return srcPath;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                    // closing failed: nothing else to do
                }
            }
        }
    }
}
