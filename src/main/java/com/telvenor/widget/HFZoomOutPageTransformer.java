package com.telvenor.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 实现 ViewPager.PageTransformer 接口
 * 首页 Banner 两侧页面缩小
 */

public class HFZoomOutPageTransformer implements ViewPager.PageTransformer{
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.5f;
    /**
     * Equals MIN_SCALE, so a page entering the [-1,1] range keeps scale 0.9 and does not jump.
     */
    private static float defaultScale=0.9f;


    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(defaultScale);
            view.setScaleY(defaultScale);
        } else if (position <= 1) { // [-1,1]
            // Scale shrinks with distance from center but never goes below 0.9. Position 0.05
            // gives 0.95; positions 0.5 and 1 both give 0.9.
            float scaleFactor = Math
                    .max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            // Left pages shift right and right pages shift left, toward the center. For a 1000x400
            // page at scale 0.9 the margins are 50 and 20, so the shift is 50 - 10 = 40 px.
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleX(defaultScale);
            view.setScaleY(defaultScale);
        }
    }

}
