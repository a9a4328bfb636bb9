package com.telvenor.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.telvenor.pulltorefresh.PullToRefreshBase;

/**
 * Helpers of the old list screens: the labels of their pull-to-refresh lists, and the rounded,
 * outlined badge behind a user tag.
 */
public class PullRefreshUtil {

    /**
     * The Chinese labels of the list's header (pull down to refresh) and footer (pull up for more).
     */
    public static void setup(PullToRefreshBase<?> view) {
        view.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        view.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
        view.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        view.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多");
        view.getLoadingLayoutProxy(true, true).setRefreshingLabel("正在加载...");
    }

    public static void init(PullToRefreshBase<?> view) {
        setup(view);
    }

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
