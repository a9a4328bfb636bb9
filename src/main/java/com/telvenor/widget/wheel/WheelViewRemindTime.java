package com.telvenor.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel of the remind-time picker (hours and minutes); it tells OnValueChangedListeners, which
 * receive this wheel, of each change of the selected item.
 */
public class WheelViewRemindTime extends WheelView {

    public WheelViewRemindTime(Context context) {
        super(context);
    }

    public WheelViewRemindTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViewRemindTime(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addChangingListener(final OnValueChangedListener listener) {
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelViewRemindTime.this, oldValue, newValue);
            }
        });
    }
}
