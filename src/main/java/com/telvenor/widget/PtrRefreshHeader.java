/*
 * Acts as the header view of a pull-to-refresh frame, which calls the PtrUIHandler methods as a
 * pull moves through reset, prepare, refresh and complete; each one sets the spinner's visibility
 * and the hint. Position changes count only while the finger is down in the prepare state. There,
 * crossing the refresh offset switches the hint, and crossing twice that offset calls the
 * listener.
 */
package com.telvenor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header of the feed lists: a hint that follows the pull ("下拉刷新", "松开刷新",
 * "正在刷新...", "刷新完成") with a spinner while refreshing. The OnPullDownListener hears when the
 * user pulls on past twice the refresh distance (the home feed opens the page above it then).
 */
public class PtrRefreshHeader extends LinearLayout implements PtrUIHandler {

    public interface OnPullDownListener {
        void onPullDown();
    }

    private final ProgressBar progressBar;
    private final TextView hintTextView;
    private OnPullDownListener onPullDownListener;

    public PtrRefreshHeader(Context context) {
        this(context, null);
    }

    public PtrRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 15dp of vertical padding, converted to pixels for this screen; the hint's gap from the
        // spinner reuses half of it.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        hintTextView = new TextView(context);
        hintTextView.setTextColor(Color.GRAY);
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hintTextView.setPadding(padding / 2, 0, 0, 0);
        hintTextView.setText("下拉刷新");
        addView(hintTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.onPullDownListener = listener;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        hintTextView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        hintTextView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
        hintTextView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader) {
        progressBar.setVisibility(View.GONE);
        hintTextView.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Once refreshing has begun or the finger has lifted, positions are ignored, so the hint
        // set by the state callbacks stays.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        // While pulling, the hint says whether letting go now starts a refresh.
        int offsetToRefresh = frame.getOffsetToRefresh();
        int current = ptrIndicator.getCurrentPosY();
        int last = ptrIndicator.getLastPosY();
        // Only a crossing changes the text, found by comparing the last and current positions:
        // with an offset of 100, moving from 95 to 105 shows the release hint, 105 to 110 changes
        // nothing, and 110 back to 90 restores the pull hint.
        if (current >= offsetToRefresh && last < offsetToRefresh) {
            hintTextView.setText("松开刷新");
        } else if (current < offsetToRefresh && last >= offsetToRefresh) {
            hintTextView.setText("下拉刷新");
        }
        // Fires once per upward crossing of 200 for an offset of 100; staying above it sends
        // nothing more, and the pull must drop below it before it can fire again.
        if (current >= 2 * offsetToRefresh && last < 2 * offsetToRefresh && onPullDownListener != null) {
            onPullDownListener.onPullDown();
        }
    }
}
