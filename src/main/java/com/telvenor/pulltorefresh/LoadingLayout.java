package com.telvenor.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvenor.R;

/**
 * Header (pulled from the start) or footer (pulled from the end) of a pull-to-refresh view: an
 * arrow and a label while pulled, a spinner and the refreshing label while refreshing. The parent
 * sets its height: 0 at rest, the pulled distance while pulled, the content height while
 * refreshing.
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final boolean fromEnd;
    private final View content;
    private final TextView labelText;
    private final ImageView arrowImage;
    private final ProgressBar progressBar;

    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;
    /** The label now shown: the pull, release or refreshing one. */
    private int shownLabel = PULL;

    private static final int PULL = 0;
    private static final int RELEASE = 1;
    private static final int REFRESHING = 2;

    LoadingLayout(Context context, boolean fromEnd) {
        super(context);
        this.fromEnd = fromEnd;
        content = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A header grows downwards from the top of the list, so its content sits at its bottom
        // edge, next to the list; a footer's content sits at its top edge.
        params.gravity = fromEnd ? Gravity.TOP : Gravity.BOTTOM;
        addView(content, params);
        labelText = (TextView) content.findViewById(R.id.pull_to_refresh_text);
        arrowImage = (ImageView) content.findViewById(R.id.pull_to_refresh_image);
        progressBar = (ProgressBar) content.findViewById(R.id.pull_to_refresh_progress);
        View updatedText = content.findViewById(R.id.pull_to_refresh_updated_at);
        if (updatedText != null) {
            updatedText.setVisibility(View.GONE);
        }
        if (arrowImage != null) {
            arrowImage.setImageResource(R.drawable.umeng_socialize_pulltorefresh_arrow);
        }
        if (fromEnd) {
            pullLabel = "上拉加载更多";
            releaseLabel = "松开加载更多";
            refreshingLabel = "正在加载…";
        } else {
            pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
            releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
            refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        }
        reset();
    }

    /**
     * The height the content needs; pulling this far arms the refresh.
     */
    int getContentSize() {
        content.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int minimum = (int) (48 * getResources().getDisplayMetrics().density);
        return Math.max(content.getMeasuredHeight(), minimum);
    }

    void reset() {
        pullToRefresh();
    }

    void pullToRefresh() {
        showLabel(PULL);
        showArrow(0);
    }

    void releaseToRefresh() {
        showLabel(RELEASE);
        showArrow(180);
    }

    void refreshing() {
        showLabel(REFRESHING);
        if (arrowImage != null) {
            arrowImage.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void showLabel(int which) {
        shownLabel = which;
        if (labelText != null) {
            labelText.setText(which == REFRESHING ? refreshingLabel : which == RELEASE ? releaseLabel : pullLabel);
        }
    }

    /**
     * The arrow points away from the list while pulled and turns round once the pull is far
     * enough.
     */
    private void showArrow(float turn) {
        if (arrowImage != null) {
            arrowImage.setVisibility(View.VISIBLE);
            arrowImage.setRotation((fromEnd ? 180 : 0) + turn);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
        showLabel(shownLabel);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
        showLabel(shownLabel);
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
        showLabel(shownLabel);
    }
}
