package com.telvenor.widget;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

/**
 * Shrinks a pressed view: the spring runs from 0 (released) to 1 (pressed), and the view's scale
 * follows it from 1 down to 0.9.
 */
public class ScaleSpringListener extends SimpleSpringListener {
    private static final double PRESSED_SCALE = 0.9;
    private final View view;

    public ScaleSpringListener(View view) {
        this.view = view;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float scale = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 1, PRESSED_SCALE);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
