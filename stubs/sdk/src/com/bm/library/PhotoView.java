/*
 * Stand-in for the PhotoView library (com.bm.library, not served by any registry): an ImageView
 * that, once enable() is called, zooms with two fingers or a double tap and pans while zoomed;
 * animaFrom/animaTo move it from or back to another image view's place on the screen
 * (getImageViewInfo). A single tap still reaches the click listener.
 * Obfuscated names replaced: d0 -> enable, W -> animaFrom, X -> animaTo, h0 -> getImageViewInfo.
 */
package com.bm.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private static final int ANIMA_DURATION = 300;

    private boolean mEnabled;
    private float mScale = 1f;
    private float mLastRawX;
    private float mLastRawY;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Turns on zooming and panning by touch. */
    public void enable() {
        mEnabled = true;
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return performClick();
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    zoomTo(mScale > 1f ? 1f : DOUBLE_TAP_SCALE);
                    return true;
                }
            });
            mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                    setScaleX(mScale);
                    setScaleY(mScale);
                    clampTranslation();
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Raw coordinates: the view's own scale and translation would skew local ones.
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && mScale > 1f && !mScaleDetector.isInProgress()) {
            setTranslationX(getTranslationX() + rawX - mLastRawX);
            setTranslationY(getTranslationY() + rawY - mLastRawY);
            clampTranslation();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mLastRawX = rawX;
        mLastRawY = rawY;
        return true;
    }

    private void clampTranslation() {
        float maxX = (mScale - 1f) * getWidth() / 2f;
        float maxY = (mScale - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX())));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY())));
    }

    private void zoomTo(float scale) {
        mScale = scale;
        animate().scaleX(scale).scaleY(scale).translationX(0).translationY(0)
                .setDuration(ANIMA_DURATION).setListener(null).start();
    }

    /** Grows this view out of the place that info describes into its own place. */
    public void animaFrom(final Info info) {
        if (info == null) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    animaFrom(info);
                    return true;
                }
            });
            return;
        }
        animate().cancel();
        mScale = 1f;
        moveOnto(info);
        animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0)
                .setDuration(ANIMA_DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animate().setListener(null);
                        resetTransform();
                    }
                }).start();
    }

    /** Shrinks this view back into the place that info describes, then runs completeCallBack. */
    public void animaTo(Info info, final Runnable completeCallBack) {
        animate().cancel();
        if (info == null || getWidth() == 0 || getHeight() == 0) {
            resetTransform();
            if (completeCallBack != null) {
                completeCallBack.run();
            }
            return;
        }
        float[] target = targetOf(info);
        animate().scaleX(target[0]).scaleY(target[1]).translationX(target[2]).translationY(target[3])
                .setDuration(ANIMA_DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animate().setListener(null);
                        resetTransform();
                        if (completeCallBack != null) {
                            completeCallBack.run();
                        }
                    }
                }).start();
    }

    private void moveOnto(Info info) {
        float[] target = targetOf(info);
        setScaleX(target[0]);
        setScaleY(target[1]);
        setTranslationX(target[2]);
        setTranslationY(target[3]);
    }

    /** Scale x, scale y, translation x, translation y that lay this view over info's rect. */
    private float[] targetOf(Info info) {
        setPivotX(0);
        setPivotY(0);
        int[] location = new int[2];
        getLocationOnScreen(location);
        // getLocationOnScreen includes the current translation; take it out.
        float left = location[0] - getTranslationX();
        float top = location[1] - getTranslationY();
        return new float[]{
                info.mRect.width() / getWidth(),
                info.mRect.height() / getHeight(),
                info.mRect.left - left,
                info.mRect.top - top};
    }

    private void resetTransform() {
        mScale = 1f;
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0);
        setTranslationY(0);
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight() / 2f);
    }

    /** Where imageView and its picture sit on the screen now. */
    public static Info getImageViewInfo(ImageView imageView) {
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        RectF rect = new RectF(location[0], location[1],
                location[0] + imageView.getWidth(), location[1] + imageView.getHeight());
        RectF imgRect = new RectF(rect);
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            imgRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Matrix matrix = imageView.getImageMatrix();
            if (matrix != null) {
                matrix.mapRect(imgRect);
            }
            imgRect.offset(location[0] + imageView.getPaddingLeft(), location[1] + imageView.getPaddingTop());
            imgRect.intersect(rect);
        }
        return new Info(rect, imgRect, imageView.getScaleType());
    }
}
