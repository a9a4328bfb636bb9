package com.telvenor.widget.wheel;

/**
 * Wheel items for the whole numbers from minValue to maxValue, each written with the format
 * (e.g. "%02d" shows 5 as "05"); the item at index i is minValue + i.
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<String> {

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        super(items(minValue, maxValue, format));
    }

    private static String[] items(int minValue, int maxValue, String format) {
        int count = Math.max(0, maxValue - minValue + 1);
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            int value = minValue + i;
            items[i] = format == null ? String.valueOf(value) : String.format(format, value);
        }
        return items;
    }
}
