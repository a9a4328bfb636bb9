package com.telvenor.widget.wheel;

/**
 * Told when the selected item of a wheel changes, by a scroll or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
