/*
 * Holds a ShapeDrawable together with a position, color, alpha and a separate Paint as simple
 * properties. Width and height are not stored here: they are read from and written to the wrapped
 * Shape. The drawable, with its Shape, must be present before any size, color or alpha call.
 */
package com.telvenor.widget;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class ShapeHolder {
    private float x = 0, y = 0;
    private ShapeDrawable shape;
    private int color;
    /**
     * The 0–1 value as passed to setAlpha; the drawable receives it scaled to 0–255.
     */
    private float alpha = 1f;
    /**
     * Only stored and returned; color and alpha go to the drawable's own paint instead.
     */
    private Paint paint;

    public int getColor() {
        return color;
    }

    public float getHeight() {
        return shape.getShape().getHeight();
    }

    public Paint getPaint() {
        return paint;
    }

    public ShapeDrawable getShape() {
        return shape;
    }

    public float getWidth() {
        return shape.getShape().getWidth();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void resize(float width, float height) {
        shape.getShape().resize(width, height);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        // Rounds to the nearest step: 0.5 gives 127.5 + 0.5, so 128; 1 gives 255.
        shape.setAlpha((int) (alpha * 255f + .5f));
    }

    public void setColor(int color) {
        // Sets the drawable's own paint, not the paint field.
        this.shape.getPaint().setColor(color);
        this.color = color;
    }

    public void setHeight(float height) {
        Shape theShape = shape.getShape();
        // Keeps the current width; setWidth likewise keeps the height.
        theShape.resize(theShape.getWidth(), height);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setShape(ShapeDrawable value) {
        shape = value;

    }

    public void setWidth(float width) {
        Shape theShape = shape.getShape();
        theShape.resize(width, theShape.getHeight());
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public ShapeHolder(ShapeDrawable shape) {
        this.shape = shape;
    }
}
