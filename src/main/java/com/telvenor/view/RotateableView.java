/*
 * Image view that draws an extra drawable, named by a custom XML attribute, on top of its normal
 * content, rotated by an angle from another attribute. onMeasure sizes the view to the drawable's
 * minimum size, swapping width and height for exactly 90 degrees, and stores that size for onDraw.
 */
package com.telvenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.telvenor.widget.AsyncImageView;

public class RotateableView extends AsyncImageView {
    private final String namespace = "http://com.telvenor.view";
    private float rotateDegrees;
    private Drawable drawable;
    private int drawableRes;
    private int drawableHeight;
    private int drawableWidth;

    public RotateableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawableRes = attrs.getAttributeResourceValue(namespace, "drawable", 0);
        drawable = context.getResources().getDrawable(drawableRes);
        rotateDegrees = attrs.getAttributeFloatValue(namespace,"rotateDegrees",0);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // At 90 degrees the canvas turns about its origin, which moves the drawable into negative
        // x; shifting by its height along the rotated axis brings it back into the swapped
        // height-by-width box.
        if(rotateDegrees == 90){
            canvas.rotate(rotateDegrees, 0, 0);
            canvas.translate(0, -drawableHeight);
        }else {
            // Other angles turn about the drawable's centre, so its box keeps its own size.
            canvas.rotate(rotateDegrees, drawableWidth / 2, drawableHeight / 2);
        }
        drawable.setBounds(0, 0,drawableWidth,drawableHeight);
        drawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        drawableHeight = drawable.getMinimumHeight();
        drawableWidth = drawable.getMinimumWidth();
        if(rotateDegrees == 90){
            setMeasuredDimension(drawableHeight,drawableWidth);
        }else{
            setMeasuredDimension(drawableWidth,drawableHeight);
        }
    }
}
