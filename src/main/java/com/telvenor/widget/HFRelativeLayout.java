/*
 * Layout with the same pressed spring as HFButton: tension 140, friction 3, and a
 * ScaleSpringListener on itself. A touch down sets the end value to 1, and a release or cancel
 * sets it to 0.
 */
package com.telvenor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * RelativeLayout used as a button: shrinks a little while pressed and springs back on release,
 * like HFButton. While disabled it neither springs nor reports clicks.
 */
public class HFRelativeLayout extends RelativeLayout {
    private Spring spring;

    public HFRelativeLayout(Context context) {
        this(context, null);
    }

    public HFRelativeLayout(Context context, AttributeSet attrs) {
        // Passes 0 as the default style, unlike HFButton, which uses the platform button style.
        this(context, attrs, 0);
    }

    public HFRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(140, 3));
        spring.addListener(new ScaleSpringListener(this));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled the spring is left as it is. The event still goes to RelativeLayout,
        // which sends no click for a disabled view.
        if (isEnabled()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    spring.setEndValue(1);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    spring.setEndValue(0);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
