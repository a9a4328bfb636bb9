/*
 * Stand-in for the PhotoView library (com.bm.library, not served by any registry): where an image
 * view and its picture sit on the screen, so a PhotoView can animate from or back to it.
 * Replaces the obfuscated name com.bm.library.b_2.
 */
package com.bm.library;

import android.graphics.RectF;
import android.widget.ImageView;

public class Info {

    /** The view's bounds on the screen. */
    final RectF mRect = new RectF();
    /** The drawn picture's bounds on the screen. */
    final RectF mImgRect = new RectF();
    final ImageView.ScaleType mScaleType;

    public Info(RectF rect, RectF imgRect, ImageView.ScaleType scaleType) {
        mRect.set(rect);
        mImgRect.set(imgRect);
        mScaleType = scaleType;
    }
}
