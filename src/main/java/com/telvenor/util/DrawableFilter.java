package com.telvenor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Grey versions of pictures (for image views set to show in greyscale).
 */
public class DrawableFilter {

    /**
     * A grey copy of the drawable (null stays null).
     */
    public static Drawable filterDrawable(Context context, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable grey = drawable.getConstantState() != null
                ? drawable.getConstantState().newDrawable(context.getResources()).mutate()
                : drawable.mutate();
        grey.setColorFilter(greyFilter());
        return grey;
    }

    /**
     * A grey copy of the bitmap (null stays null).
     */
    public static Bitmap filterBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(greyFilter());
        new Canvas(grey).drawBitmap(bitmap, 0, 0, paint);
        return grey;
    }

    private static ColorMatrixColorFilter greyFilter() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return new ColorMatrixColorFilter(matrix);
    }
}
