package com.telvenor.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

/**
 * Drawing helpers of the old list screens: the rounded, outlined badge behind a user tag.
 */
public class PullRefreshUtil {

    /**
     * A rounded rectangle filled with backgroundColor and outlined (1dp) with borderColor, both
     * "#rrggbb" (an empty or unreadable colour leaves that part transparent).
     */
    public static Drawable createTagBackground(Context context, String borderColor, String backgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtil.dip2px(context, 2));
        drawable.setColor(parse(backgroundColor));
        drawable.setStroke(Math.max(1, DensityUtil.dip2px(context, 1)), parse(borderColor));
        return drawable;
    }

    private static int parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
