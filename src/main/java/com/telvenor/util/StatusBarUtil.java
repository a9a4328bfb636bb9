package com.telvenor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Colours the status bar, or lets the content draw under it (with a dark veil of the given
 * alpha, 0-255) and moves a view down by the bar's height so it is not covered.
 */
public class StatusBarUtil {

    /** Views already moved down. */
    private static final Map<View, Boolean> offsetViews = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    /**
     * The height of the status bar in pixels (25dp when the system doesn't say).
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = context.getResources().getDimensionPixelSize(id);
            if (height > 0) {
                return height;
            }
        }
        return DensityUtil.dip2px(context, 25);
    }

    /**
     * A status bar of the given colour darkened by alpha; the content stays below the bar.
     */
    public static void setStatusBarPaddingColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
    }

    /**
     * Content under the status bar, the bar veiled with alpha.
     */
    public static void setTranslucentStatusBarAlpha(Activity activity, int alpha) {
        drawUnderStatusBar(activity, Color.argb(clamp(alpha), 0, 0, 0));
    }

    /**
     * Content under a veiled status bar, offsetView moved down below the bar.
     */
    public static void applyMarginTranslucent(Activity activity, int alpha, View offsetView) {
        drawUnderStatusBar(activity, Color.argb(clamp(alpha), 0, 0, 0));
        addTopMargin(activity, offsetView);
    }

    /**
     * Content under a fully transparent status bar, offsetView moved down below the bar.
     */
    public static void setMarginTransparent(Activity activity, View offsetView) {
        drawUnderStatusBar(activity, Color.TRANSPARENT);
        addTopMargin(activity, offsetView);
    }

    private static void drawUnderStatusBar(Activity activity, int barColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(barColor);
    }

    /**
     * Moves the view down by the status bar height, once per view.
     */
    private static void addTopMargin(Activity activity, View view) {
        if (view == null || offsetViews.containsKey(view)) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(activity);
            view.setLayoutParams(params);
            offsetViews.put(view, Boolean.TRUE);
        }
    }

    private static int darken(int color, int alpha) {
        float a = 1 - clamp(alpha) / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, red, green, blue);
    }

    private static int clamp(int alpha) {
        return Math.max(0, Math.min(255, alpha));
    }
}
