/*
 * Blurs a Glide image into a pooled ARGB_8888 bitmap the size of the source. transform copies the
 * source in, reads its pixels into an array, then runs three rounds of a row pass followed by a
 * column pass. Each pass is a sliding-window box average whose edge indices come from clamp, and
 * getId supplies the cache key.
 */
package com.telvenor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation blurring the image: three box blur passes over each axis, which come close
 * to a gaussian blur of the given radius in pixels.
 */
public class BlurTransformation extends BitmapTransformation {
    /**
     * In transform this gives boxRadius 6, so each pass averages a 13-pixel window.
     */
    private static final int DEFAULT_RADIUS = 20;
    private final int radius;

    public BlurTransformation(Context context) {
        this(context, DEFAULT_RADIUS);
    }

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Falls back to a new bitmap when the pool has none of this size and config.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        new Canvas(result).drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        // A radius below 1, or an image only one pixel wide or tall, returns the unblurred copy.
        if (radius < 1 || width < 2 || height < 2) {
            return result;
        }
        // buffer takes each row pass's output and the column pass writes back into pixels, so
        // after the three rounds the blurred image is in pixels.
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass box-blurs with about a third of the radius, so three passes spread as wide as
        // one pass of the full radius but without its hard edges.
        int boxRadius = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlurRows(pixels, buffer, width, height, boxRadius);
            boxBlurColumns(buffer, pixels, width, height, boxRadius);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel of a row with its r neighbours on both sides; the row's ends are repeated
     * past the edges.
     */
    private static void boxBlurRows(int[] in, int[] out, int width, int height, int r) {
        int window = 2 * r + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, red = 0, green = 0, blue = 0;
            // The sums start with the window around x = 0, where clamp repeats pixel 0 r times.
            // After writing pixel x, the loop drops pixel x - r and adds pixel x + r + 1, so each
            // pixel costs the same work whatever r is. Each channel sum stays at most window ×
            // 255.
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, width)];
                // The unsigned shift keeps alpha in 0..255, where a signed shift of an opaque
                // pixel would go negative.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[row + x] = ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                int leaving = in[row + clamp(x - r, width)];
                int entering = in[row + clamp(x + r + 1, width)];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                blue += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static void boxBlurColumns(int[] in, int[] out, int width, int height, int r) {
        int window = 2 * r + 1;
        // Same sliding window as boxBlurRows, but it steps down a column, one width per row.
        for (int x = 0; x < width; x++) {
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[clamp(i, height) * width + x];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int y = 0; y < height; y++) {
                out[y * width + x] = ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                int leaving = in[clamp(y - r, height) * width + x];
                int entering = in[clamp(y + r + 1, height) * width + x];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                blue += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    /**
     * Keeps an index within 0..size-1: with size 5, -2 gives 0 and 7 gives 4.
     */
    private static int clamp(int index, int size) {
        return index < 0 ? 0 : (index >= size ? size - 1 : index);
    }

    @Override
    public String getId() {
        // Glide keys its caches on this id, so putting the radius in it caches blurs of different
        // radii apart.
        return "com.telvenor.widget.BlurTransformation(radius=" + radius + ")";
    }
}
