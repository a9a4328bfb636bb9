/*
 * Clips the image's drawing to a path the size of the view with only its top two corners rounded
 * by 6dp. The path is rebuilt on every draw, so it follows size changes.
 */
package com.telvenor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telvenor.util.DensityUtils;

/**
 * Image of a card whose top corners are rounded (the card's body continues below it); the bottom
 * corners stay square.
 */
public class TopCornerImageView extends ImageView {
    private static final float RADIUS_DP = 6.0F;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public TopCornerImageView(Context context) {
        this(context, null);
    }

    public TopCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = DensityUtils.dpToPx(context, RADIUS_DP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // The eight radii are x and y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the first four are non-zero.
        clipPath.addRoundRect(rect, new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
        // Saving and restoring around the ImageView's own drawing keeps the clip from reaching
        // anything drawn afterwards.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
