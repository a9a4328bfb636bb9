/*
 * Base activity that adds a parallax swipe-to-close gesture and hides the soft keyboard whenever
 * it leaves. setSwipeBackEnabled stores a flag and switches the gesture on the layout.
 * onBackPressed reads that flag to choose between an animated scroll-off and the default back
 * behaviour. The input method service is fetched in onCreate, so hideKeyboard does nothing before
 * then.
 */
package com.telvenor.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.github.anzewei.parallaxbacklayout.widget.ParallaxBackLayout;

@ParallaxBack
public class HFSwipeBackActivity extends AppCompatActivity {

    public InputMethodManager inputMethodManager;
    /**
     * Starts false and is set only by setSwipeBackEnabled. While it is false, onBackPressed uses
     * the default back behaviour even if a swipe layout exists.
     */
    boolean swipeEnabled;


    public void setSwipeBackEnabled(boolean value) {
        swipeEnabled = value;
        ParallaxHelper.getInstance();
        ParallaxHelper.getParallaxBackLayout(this).setEnableGesture(value);
    }


    public void closeActivity() {
        hideKeyboard();
        this.onBackPressed();
    }


    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), while the window and its decor view still exist, so the token
        // passed to hideSoftInputFromWindow is still available.
        hideKeyboard();
    }

    @Override
    public void onBackPressed() {

        // This lookup may return null, which the check below handles. Unlike setSwipeEdgeFlag,
        // this call passes false.
        ParallaxBackLayout mSwipeBackLayout = ParallaxHelper.getParallaxBackLayout(HFSwipeBackActivity.this, false);
        // Both conditions are needed. Without a layout there is nothing to scroll, and without the
        // flag the user turned swiping off, so the normal back path runs.
        if (mSwipeBackLayout != null && swipeEnabled) {
            mSwipeBackLayout.scrollToFinishActivity(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    public void hideKeyboard() {
        // The manager is null until onCreate has run.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * 设置边界滑动
     */
    public void setSwipeEdgeFlag(int edgeFlag) {

        // Passes true, unlike onBackPressed, and uses the result without a null check. The 0.3
        // scroll threshold is applied again on every call, whatever edge flag is given.
        ParallaxBackLayout mSwipeBackLayout = ParallaxHelper.getParallaxBackLayout(HFSwipeBackActivity.this, true);
        mSwipeBackLayout.setEdgeFlag(edgeFlag);
        mSwipeBackLayout.setScrollThresHold(0.3f);
    }
}
