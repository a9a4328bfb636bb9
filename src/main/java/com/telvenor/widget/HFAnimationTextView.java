/*
 * Connects touches on this TextView to a Rebound spring, with a ScaleSpringListener built around
 * the view receiving the spring's updates. Setup happens only in the attribute constructor and
 * only on API 11 or newer; a press moves the spring's end value to 1, and release or cancel moves
 * it back to 0.
 */
package com.telvenor.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

public class HFAnimationTextView extends TextView {
    private BaseSpringSystem springSystem;
    private ScaleSpringListener scaleListener;
    private Spring spring;

    /**
     * No spring or touch listener is created on this path.
     */
    public HFAnimationTextView(Context context) {
        super(context);
    }

    public HFAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= 11) {
            springSystem = SpringSystem.create();
            // Origami tension 140, friction 3; the spring lives as long as this view and serves
            // every press.
            SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(140, 3);
            scaleListener = new ScaleSpringListener(this);
            spring = springSystem.createSpring();
            spring.setSpringConfig(config);
            spring.addListener(scaleListener);
            this.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            spring.setEndValue(1);
                            // Down and up return false so the TextView's own onTouchEvent still
                            // runs and click listeners still fire.
                            return false;
                        case MotionEvent.ACTION_UP:
                            spring.setEndValue(0);
                            return false;
                        case MotionEvent.ACTION_CANCEL:
                            spring.setEndValue(0);
                            return true;
                    }
                    // Returning true for cancel and for moves consumes them, so onTouchEvent never
                    // sees those events.
                    return true;
                }
            });
        }
    }
}
