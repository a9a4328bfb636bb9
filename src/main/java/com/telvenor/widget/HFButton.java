/*
 * Button with its own spring, tension 140 and friction 3, feeding a ScaleSpringListener on the
 * button. A touch down sets the spring's end value to 1, and a release or cancel sets it back to
 * 0.
 */
package com.telvenor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * The app's button: shrinks a little while pressed and springs back on release, like the other
 * HFAnimation views. Clicks work as on any button.
 */
public class HFButton extends Button {
    private Spring spring;

    public HFButton(Context context) {
        this(context, null);
    }

    public HFButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public HFButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each button builds its own SpringSystem, so the springs of different buttons run apart.
        spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(140, 3));
        spring.addListener(new ScaleSpringListener(this));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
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
        // The event always reaches Button's own handling, so press state and clicks are unchanged;
        // a disabled button skips only the spring.
        return super.onTouchEvent(event);
    }
}
