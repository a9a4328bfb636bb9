/*
 * Draws a crop overlay: a square as wide as the view sits centred vertically, everything around it
 * is shaded, and a white outline marks its edges. At 1080×1920, for example, the square spans y
 * 420 to 1500 and the bands above and below it are shaded.
 */
package com.telvenor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telvenor.util.LogUtil;

public class ClipView extends View {
    private  final static String TAG= LogUtil.tagOf(ClipView.class);
    public static final int BORDER_WIDTH =5;
    public static final int BORDER_THICKNESS =5;

    public ClipView(Context context) {
        super(context);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int canvaseWidth=getWidth();
        int canvaseHeight=getHeight();
        LogUtil.info(TAG,"canvase width: ====="+canvaseWidth);
        LogUtil.info(TAG,"canvase height: ====="+canvaseHeight);

        Paint maskLayout=new Paint();
        // Black with alpha 0xAA, so the picture beneath shows through dimmed.
        maskLayout.setColor(0xAA000000);
        canvas.drawRect(0,0,canvaseWidth,(canvaseHeight-canvaseWidth)/2, maskLayout);
        // Side strips are BORDER_WIDTH pixels wide, so the unshaded square runs from x 5 to
        // width−5.
        canvas.drawRect(0,(canvaseHeight-canvaseWidth)/2, BORDER_WIDTH,(canvaseHeight+canvaseWidth)/2, maskLayout);
        canvas.drawRect(canvaseWidth- BORDER_WIDTH,(canvaseHeight-canvaseWidth)/2,canvaseWidth,(canvaseHeight+canvaseWidth)/2, maskLayout);
        canvas.drawRect(0,(canvaseHeight+canvaseWidth)/2,canvaseWidth,canvaseHeight, maskLayout);


        Paint paint=new Paint();
        paint.setColor(0xFFFFFFFF);

        // Top, left, bottom and right outline edges in that order, inset 5 px from the sides to
        // match the side strips.
        canvas.drawLine(BORDER_WIDTH,(canvaseHeight-canvaseWidth)/2,canvaseWidth- BORDER_THICKNESS,(canvaseHeight-canvaseWidth)/2,paint);
        canvas.drawLine(BORDER_THICKNESS,(canvaseHeight-canvaseWidth)/2,BORDER_WIDTH,(canvaseHeight+canvaseWidth)/2,paint);
        canvas.drawLine(BORDER_WIDTH,(canvaseHeight+canvaseWidth)/2,canvaseWidth- BORDER_THICKNESS,(canvaseHeight+canvaseWidth)/2,paint);
        canvas.drawLine(canvaseWidth- BORDER_THICKNESS,(canvaseHeight-canvaseWidth)/2,canvaseWidth- BORDER_THICKNESS,(canvaseHeight+canvaseWidth)/2,paint);


    }
}
