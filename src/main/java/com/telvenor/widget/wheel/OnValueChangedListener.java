package com.telvenor.widget.wheel;

/**
 * Told when the selected item of a remind-time wheel changes, by a scroll or by setCurrentItem.
 */
public interface OnValueChangedListener {
    void onChanged(WheelViewRemindTime wheel, int oldValue, int newValue);
}
