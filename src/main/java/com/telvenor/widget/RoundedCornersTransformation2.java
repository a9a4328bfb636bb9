/*
 * Draws the source bitmap through a clamped shader into a rounded rectangle on a same-size ARGB
 * bitmap from Glide's pool, so only pixels inside the rounded shape get painted. The output keeps
 * the source's size; outWidth and outHeight are not used.
 */
package com.telvenor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation rounding all four corners of the image with the given radius in pixels;
 * the cut corners are transparent.
 */
public class RoundedCornersTransformation2 extends BitmapTransformation {
    private final float radius;

    public RoundedCornersTransformation2(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            // A pooled bitmap can still hold an earlier image, so it is cleared to transparent
            // before drawing.
            result.eraseColor(0);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache keys, so it holds the radius, which keeps
        // transformations with different radii from sharing cached results.
        return "com.telvenor.widget.RoundedCornersTransformation2(radius=" + radius + ")";
    }
}
