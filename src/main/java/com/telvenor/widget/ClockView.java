/*
 * A dial the user turns by dragging on its ring to choose a minute from 0 to 59. onSizeChanged
 * derives the radius, ring width, tick lengths and text sizes from the view size. draw rotates the
 * canvas by startAngle, lays out 60 ticks, then draws the title, the current minute, the unit and
 * a fixed pointer near the bottom. onTouchEvent turns finger positions into angles with angleOf,
 * adds the drag delta to savedAngle, and maps the result to minutes with minuteFromAngle before
 * notifying the listener. setTime goes the other way, from a minute to an angle.
 */
package com.telvenor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 定时设置，旋转
 */
public class ClockView extends View {
    /**
     * Set in onSizeChanged as labelOffset / 7; the title and unit use it directly and the minute
     * value uses 2.5 times it.
     */
    private int unitTextSize;
    private int tickTextSize = 40;
    private String unitText = "分钟";
    /**
     * Canvas rotation of the dial in degrees; -180 corresponds to minute 0, because (-180 + 180) /
     * 6 = 0.
     */
    int startAngle = -180;
    /**
     * Rotation left by the last drag or setTime; each new drag adds its delta to this base.
     */
    int savedAngle = 0;
    int ringWidth = 0;
    int radius = 0;
    /**
     * Y coordinate of the dial's top edge in view space; ticks are drawn downward from it before
     * the canvas is rotated.
     */
    int dialTop = 0;
    OnClockRollingListener rollingListener;
    /**
     * Finger angle at ACTION_DOWN, subtracted from later angles so that only the drag delta turns
     * the dial.
     */
    int touchStartAngle;

    int longTickLength = 50;
    int shortTickLength = 30;
    private int currentTime;
    Paint fillPaint = new Paint();
    Paint ringPaint = new Paint();
    Paint tickPaint = new Paint();
    Paint textPaint = new Paint();
    Paint pointerPaint = new Paint();
    /**
     * Margin kept around the dial for its shadow; radius excludes it, and the touch band reaches
     * out into it.
     */
    int shadowRadius = 40;
    private int viewWidth;
    private int viewHeight;
    int centerX;
    int centerY;

    /**
     * 从端点位置获取角度
     */
    public double angleOf(float p1x, float p1y) {
        // atan2 gives degrees in (-180, 180] from the positive x axis, turning clockwise on screen
        // because y grows downward; a point straight below the center gives 90.
        float xDiff = (p1x - centerX);
        float yDiff = (p1y - centerY);
        return Math.atan2(yDiff, xDiff) * 180 / Math.PI;
    }

    int labelOffset;

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 度数转化为分钟
     */
    public int minuteFromAngle(int angle) {
        // Each minute covers 6 degrees: -180 gives 0, -120 gives 10 and 0 gives 30. Division
        // truncates toward zero, and negative results wrap by adding 60; for -300, (-120) / 6 =
        // -20, which becomes 40. The result is also stored in currentTime, which draw shows.
        int minutes = (angle + 180) / 6;
        currentTime = minutes;
        if (minutes >= 0) {
            currentTime = minutes % 60;
        } else {
            currentTime = minutes % 60 + 60;

        }
        return currentTime;
    }

    /**
     * 检测是否在环上点击
     */
    public boolean isTouchOnRing(float eventX, float eventY) {
        // Accepts distances from the inner edge of the ring out to the shadow's outer edge; with
        // radius 200, ringWidth 75 and shadowRadius 40, distances from 125 to 240 count.
        float x = Math.abs(eventX - centerX);
        float y = Math.abs(eventY - centerY);
        int distance = (int) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        if (distance <= radius + shadowRadius && distance >= radius - ringWidth) {
            return true;
        }
        return false;
    }

    /**
     * Called once from the three-argument constructor; stroke widths and text sizes that depend on
     * the view size are set later in onSizeChanged and draw.
     */
    public void initPaints() {
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xffe5e5e5);
        fillPaint.setStrokeWidth(0);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(0xffffffff);

        tickPaint.setAntiAlias(true);
        tickPaint.setColor(0xff999999);

        textPaint.setAntiAlias(true);

        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setAntiAlias(true);
        pointerPaint.setColor(0xff293939);

        // On older platform levels, setShadowLayer on a non-text shape such as the dial circle is
        // only drawn with software rendering.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private String titleText = "定时设置";

    /**
     * Tick and label positions are computed at the top of the rotated canvas, so each rotation
     * step moves the next tick into place.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        //旋转刻度
        canvas.rotate(startAngle, centerX, centerY);
        //整个时钟
        fillPaint.setShadowLayer(shadowRadius, 0, 0, 0x20000000);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        //环
        canvas.drawCircle(centerX, centerY, radius - ringWidth / 2.0F, ringPaint);
        tickPaint.setStrokeWidth(3);
        // i runs from 60 down to 1, so the first tick is minute 0 (60 % 60) and each 6-degree
        // clockwise step gives the next lower minute. At startAngle -180, minute 0 lands at the
        // pointer.
        for (int i = 60; i > 0; i--) {
            int time = i % 60;
            // Every fifth tick is long, and multiples of 10 also get a number.
            if (time % 5 == 0) {
//                强对比
                tickPaint.setStrokeWidth(3);
                tickPaint.setTextSize(tickTextSize);
                tickPaint.setColor(0xffe5e5e5);
                canvas.drawLine(centerX, dialTop + 5, centerX, dialTop + longTickLength, tickPaint);

                if (time % 10 == 0) {
                    tickPaint.setColor(0xff888888);
                    float startX = centerX - tickPaint.measureText(time + "") / 2;
                    float startY = dialTop + ringWidth * 2 / 3;
                    float pivotX = tickPaint.measureText(time + "") / 2 + startX;
                    // Half the width of the first character stands in for half the text height,
                    // giving a rough center for the label.
                    float pivotY = startY - tickPaint.measureText(time + "", 0, 1) / 2;
                    // The label is turned 180 degrees about its own center, so it reads upright
                    // when it reaches the pointer at the bottom.
                    canvas.rotate(180, pivotX,pivotY);
                    canvas.drawText(time + "", startX, startY, tickPaint);
                    canvas.rotate(-180, pivotX,pivotY);
                }
            } else {
//                弱对比
                tickPaint.setStrokeWidth(2);
                tickPaint.setColor(0xffe5e5e5);
                canvas.drawLine(centerX, dialTop + 5, centerX, dialTop + shortTickLength, tickPaint);
            }
            canvas.rotate(6, centerX, centerY);
        }
        // The loop added 60 × 6 = 360 degrees, a full turn, so undoing startAngle leaves the
        // title, value and pointer unrotated.
        canvas.rotate(-startAngle, centerX, centerY);
        //标题
        textPaint.setColor(0xff888888);
        textPaint.setTextSize(unitTextSize);
        float startX = centerX - textPaint.measureText(titleText) / 2;
        // Title baseline; the value sits 2.5 unit sizes below it and the unit a further 1.5 sizes
        // below that.
        float startY = centerY + labelOffset / 2.0F - unitTextSize * 5 / 3;
        canvas.drawText(titleText, startX, startY, textPaint);
        //数字
        textPaint.setColor(0xff333333);
        textPaint.setTextSize(unitTextSize * 2.5F);
        textPaint.setFakeBoldText(true);
        canvas.drawText(currentTime + "", centerX - textPaint.measureText("" + currentTime) / 2, startY + 2.5F * unitTextSize, textPaint);
        //单位
        textPaint.setColor(0xff555555);
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(unitTextSize);
        canvas.drawText(unitText, centerX - textPaint.measureText(unitText) / 2, startY + 2.5F * unitTextSize + unitTextSize * 1.5F, textPaint);

        //指针
        Path path = new Path();
        int startGap = 5;
        int startH = 15;
        // The pointer sits at the ring's inner edge below the center: a shape 20 px wide that
        // reaches 15 px down into the ring.
        int top = radius + centerY - ringWidth;

        path.moveTo(centerX - startGap * 2, top);
        path.lineTo(centerX, top + 1);
        path.lineTo(centerX + startGap * 2, top);
        path.lineTo(centerX, top + startH);
        path.close();
        canvas.drawPath(path, pointerPaint);
        canvas.restore();
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public OnClockRollingListener getOnClockRolling() {
        return rollingListener;
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;

        radius = Math.min(w, h) / 2 - shadowRadius;
        // A wide view puts the dial at the top, inside the shadow margin; a tall view centers it
        // vertically.
        if (viewWidth >= viewHeight) {
            dialTop = shadowRadius;
        } else {
            dialTop = viewHeight / 2 - viewWidth / 2 + shadowRadius;
        }
        ringWidth = radius * 3 / 8;
        labelOffset = radius * 5 / 8;
        unitTextSize = labelOffset / 7;
        ringPaint.setStrokeWidth(ringWidth);
        tickTextSize = ringWidth / 4;
        longTickLength = ringWidth / 3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Computed for every action; returning false at ACTION_DOWN means Android sends no further
        // events for that gesture.
        boolean istouchOnRing = isTouchOnRing(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            /*
             * compute the starting angle.
			 */
                if (istouchOnRing) {
                    touchStartAngle = (int) angleOf(event.getX(), event.getY());
                    // Stops scrolling ancestors from taking over the drag once it starts on the
                    // ring.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: savedAngle -180, press at 90, move to 60 gives 60 - 90 - 180 = -210,
                // which is minute 55.
                startAngle = (int) angleOf(event.getX(), event.getY()) - touchStartAngle + savedAngle;
                startAngle = startAngle % 360;
                minuteFromAngle(startAngle);
                invalidate();
                if (rollingListener != null) {
                    rollingListener.onRolling(currentTime);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Snaps to a multiple of 6 by truncating toward zero, so -213 becomes -210; this
                // becomes the base for the next drag.
                startAngle = startAngle / 6 * 6;
                savedAngle = startAngle;
                minuteFromAngle(startAngle);
                invalidate();
                if (rollingListener != null) {
                    rollingListener.onRollingFinished(currentTime);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        if (istouchOnRing) {
            return true;
        }
        return false;
    }

    public void setOnClockRolling(OnClockRollingListener listener) {
        this.rollingListener = listener;
    }

    /**
     * Only values above 59 are rejected; minute 15 gives startAngle -90, and savedAngle is updated
     * so the next drag continues from there.
     */
    public void setTime(int minute) {
        if (minute > 59) {
            return;
        }
        currentTime = minute;
        startAngle = currentTime * 6 - 180;
        savedAngle = startAngle;
        invalidate();
    }

    /**
     * 滚动时监听器
     */
    public interface OnClockRollingListener {
        /**
         * 正在滚动
         */
        void onRolling(int minute);

        /**
         * 滚动完毕
         */
        void onRollingFinished(int minute);
    }

}
