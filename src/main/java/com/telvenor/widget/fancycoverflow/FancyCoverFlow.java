/*
 * Turns on static transformations so the Gallery asks getChildStaticTransformation for each child
 * as it draws, and custom drawing order so the selected child is painted on top. A child's offset
 * from the view's centre, divided by the action distance and clamped to -1..1, drives its alpha,
 * rotation, scale and saturation together.
 */
package com.telvenor.widget.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A horizontal cover flow of the method music: a Gallery whose items away from the centre are
 * drawn smaller (unselected scale, pulled towards the scale-down gravity), rotated about the
 * vertical axis up to the max rotation, faded (unselected alpha) and desaturated (unselected
 * saturation), the more the farther they are, reaching the full effect at the action distance.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation = 0.0f;
    private float unselectedScale = 0.75f;
    private int maxRotation = 75;
    private float scaleDownGravity = 0.5f;
    /**
     * Integer.MAX_VALUE means unset; half the view's width is used as the distance then.
     */
    private int actionDistance = Integer.MAX_VALUE;
    private final Camera camera = new Camera();

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        // The Gallery keeps its own unselected alpha as well, so the value is passed on to it.
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The selected item is drawn last, over its neighbours.
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        if (selected < 0 || selected >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        // The selected index moves to the end and later ones shift down: with 5 children and the
        // selected at 2, the draw order is 0, 1, 3, 4, 2.
        return i >= selected ? i + 1 : i;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int centre = getWidth() / 2;
        int childCentre = child.getLeft() + child.getWidth() / 2;
        int distance = actionDistance == Integer.MAX_VALUE ? Math.max(1, getWidth() / 2) : Math.max(1, actionDistance);
        // Example: a 1000-wide view with no action distance uses 500; a child centred at 750 gets
        // effect 0.5, so with the defaults alpha is 0.65, scale 0.875 and rotation -37.5 degrees
        // about Y.
        float effect = Math.max(-1f, Math.min(1f, (childCentre - centre) / (float) distance));
        float amount = Math.abs(effect);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - (1f - unselectedAlpha) * amount);

        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(-maxRotation * effect);
        camera.getMatrix(matrix);
        camera.restore();
        float scale = 1f - (1f - unselectedScale) * amount;
        int w = child.getWidth();
        int h = child.getHeight();
        // The translations wrap both the camera rotation and the scale, so both act about the
        // child's horizontal centre at scaleDownGravity of its height: 0.5 shrinks towards the
        // middle, 1 towards the bottom edge.
        matrix.preTranslate(-w / 2f, -h * scaleDownGravity);
        matrix.postScale(scale, scale);
        matrix.postTranslate(w / 2f, h * scaleDownGravity);

        // At saturation 1 no filter is set; otherwise a hardware layer with a colour-matrix paint
        // desaturates the child by distance, and a child at the exact centre drops its layer.
        if (unselectedSaturation < 1f) {
            ColorMatrix colors = new ColorMatrix();
            colors.setSaturation(1f - (1f - unselectedSaturation) * amount);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(colors));
            child.setLayerType(amount > 0f ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, amount > 0f ? paint : null);
        }
        return true;
    }

    /**
     * Size of an item view.
     */
    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
