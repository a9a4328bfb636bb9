/*
 * Footer for a pull-up "load more" gesture driven by PtrFrameLayout through the PtrUIHandler
 * callbacks. The constructor inflates view_load_footer into this layout and binds its children
 * with ButterKnife. Each callback maps the frame's progress onto setState, which switches between
 * the loading row, the no-more panel and the failed panel. Callers set hasMore and isFailed before
 * the load completes. hasMore false forces the no-more state in every callback. isFailed is shown
 * once and then cleared. While the user drags, the arrow flips whenever the position crosses the
 * frame's refresh offset.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * @ClassName: LoadMoreView
 * @Description: 加载更多
 */
public class LoadMoreView extends LinearLayout implements in.srain.cube.views.ptr.PtrUIHandler {
    private Context context;

    @BindView(R.id.frame_no_more)
    FrameLayout noMoreLayout;
    @BindView(R.id.linear_loading)
    RelativeLayout loadingLayout;
    @BindView(R.id.frame_failed)
    FrameLayout failedLayout;
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.progress_loading)
    ProgressBar progressBar;
    @BindView(R.id.view_rotate)
    ImageView mRotateView;

    /**
     * Read only by initAnimations in the constructor, so changing it later does not affect the
     * animations already built.
     */
    private int animationDuration = 150;
    /**
     * Consumed by onUIRefreshComplete, which shows the failed panel once and resets this to false.
     */
    boolean isFailed=false;
    /**
     * While false, every callback sets STATE_NO_MORE regardless of the other flags.
     */
    boolean hasMore=true;
    /**
     * state 1 加载中 2 加载完成 3没有更多 4 加载失败
     */
    private int state = 1;
    /**
     * The initial state field value 1 equals STATE_LOADING, but the constructor never calls
     * setState, so the panels keep their layout-defined visibility until the first callback
     * arrives.
     */
    public static final int STATE_PULL_UP=0;
    public static final int STATE_LOADING=1;
    public static final int STATE_COMPLETE=2;
    public static final int STATE_NO_MORE=3;
    public static final int STATE_FAILED=4;

    protected RotateAnimation rotateToUpAnimation;
    protected RotateAnimation rotateToDownAnimation;


    public LoadMoreView(Context context) {
        this(context, null);
    }

    /**
     * The order matters: resetIndicators uses bound views, so it must run after ButterKnife.bind.
     */
    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LinearLayout.inflate(context, R.layout.view_load_footer, this);
        ButterKnife.bind(this, view);
        initAnimations();
        resetIndicators();
    }

    public void setIsFailed(boolean isFailed){
        this.isFailed=isFailed;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }



    /**
     * Hides the arrow and progress bar, then shows either the pull-up prompt or the no-more panel.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetIndicators();
        if (!hasMore) {
            setState(STATE_NO_MORE);
        } else {
            setState(STATE_PULL_UP);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, in.srain.cube.views.ptr.indicator.PtrIndicator ptrIndicator) {
        // Each branch fires only on the single move in which the position crosses the refresh
        // offset, and only while touched with status 2. Example: with offset 100, last 120 and
        // current 90, the downward branch runs, resets the title and rotates the arrow back down.
        // From 100 to 101 counts as an upward crossing, and from 100 to 99 as a downward one.
        int mScrollThre = frame.getOffsetToRefresh();
        int currentScrollTop = ptrIndicator.getCurrentPosY();
        int mLastScrollTop = ptrIndicator.getLastPosY();
        if (currentScrollTop < mScrollThre && mLastScrollTop >= mScrollThre) {
            if (isUnderTouch && status == 2) {

                updatePullUpTitle(frame);
                if (mRotateView != null) {
                    mRotateView.clearAnimation();
                    mRotateView.startAnimation(rotateToDownAnimation);
                }
            }
        } else if (currentScrollTop > mScrollThre && mLastScrollTop <= mScrollThre && isUnderTouch && status == 2) {
            showReleaseTitle(frame);
            if (mRotateView != null) {
                mRotateView.clearAnimation();
                mRotateView.startAnimation(rotateToUpAnimation);
            }
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (!hasMore) {
            setState(STATE_NO_MORE);
        } else {
            setState(STATE_PULL_UP);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (!hasMore) {
            setState(STATE_NO_MORE);
        } else {
            setState(STATE_LOADING);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame, boolean success) {
        hideRotateView();
        if (!hasMore) {
            setState(STATE_NO_MORE);
        } else {
            if(isFailed) {
                setState(STATE_FAILED);
                isFailed=false;
            }else {
                setState(STATE_COMPLETE);
            }
        }
    }

    /**
     * The text depends on the frame's pull-to-refresh mode.
     */
    private void updatePullUpTitle(PtrFrameLayout frame) {
        titleTextView.setVisibility(VISIBLE);
        if (frame.isPullToRefresh()) {
            titleTextView.setText(getResources().getString(R.string.cube_ptr_pull_up_to_load));
        } else {
            titleTextView.setText(getResources().getString(R.string.cube_ptr_pull_up));
        }
    }

    /**
     * Only changes the title when the frame is not in pull-to-refresh mode; otherwise the current
     * text stays.
     */
    private void showReleaseTitle(PtrFrameLayout frame) {
        if (!frame.isPullToRefresh()) {
            titleTextView.setVisibility(VISIBLE);
            titleTextView.setText(R.string.cube_ptr_release_to_load);
        }
    }

    /**
     * clearAnimation drops the fill-after rotation, so the next time the arrow is shown it starts
     * unrotated.
     */
    private void hideRotateView() {
        mRotateView.clearAnimation();
        mRotateView.setVisibility(INVISIBLE);
    }

    private void resetIndicators() {
        hideRotateView();
        progressBar.setVisibility(View.INVISIBLE);
    }

    public int getState() {
        return state;
    }

    /**
     * Stores the state and then sets visibilities. FAILED and NO_MORE change only the three panels
     * and leave the title, progress bar and arrow as they were. Any value outside the five
     * constants is stored without changing the UI.
     */
    public void setState(int state) {
        this.state = state;
        switch (state){
            case STATE_COMPLETE:{
                titleTextView.setText("加载完成");
                loadingLayout.setVisibility(VISIBLE);
                titleTextView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                noMoreLayout.setVisibility(GONE);
                failedLayout.setVisibility(GONE);
                break;
            }
            case STATE_FAILED:{
                loadingLayout.setVisibility(GONE);
                noMoreLayout.setVisibility(GONE);
                failedLayout.setVisibility(VISIBLE);
                break;
            }
            case STATE_NO_MORE:{
                loadingLayout.setVisibility(GONE);
                noMoreLayout.setVisibility(VISIBLE);
                failedLayout.setVisibility(GONE);
                break;
            }
            case STATE_LOADING:{
                hideRotateView();
                loadingLayout.setVisibility(VISIBLE);
                titleTextView.setVisibility(VISIBLE);
                titleTextView.setText("加载中");
                progressBar.setVisibility(VISIBLE);
                noMoreLayout.setVisibility(GONE);
                failedLayout.setVisibility(GONE);
                break;
            }
            // Shows the arrow without animating it; the flips come from onUIPositionChange.
            case STATE_PULL_UP:{
                titleTextView.setText("上拉");
                mRotateView.setVisibility(VISIBLE);
                loadingLayout.setVisibility(VISIBLE);
                titleTextView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                noMoreLayout.setVisibility(GONE);
                failedLayout.setVisibility(GONE);
                break;
            }

        }
    }

    /**
     * Both rotations pivot on the arrow's centre, run at a constant speed and keep their end angle
     * through fill-after. Up turns 0 to -180 degrees and down turns -180 back to 0, so the two
     * undo each other.
     */
    protected void initAnimations() {
        rotateToUpAnimation = new RotateAnimation(0, -180f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateToUpAnimation.setInterpolator(new LinearInterpolator());
        rotateToUpAnimation.setDuration(animationDuration);
        rotateToUpAnimation.setFillAfter(true);

        rotateToDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateToDownAnimation.setInterpolator(new LinearInterpolator());
        rotateToDownAnimation.setDuration(animationDuration);
        rotateToDownAnimation.setFillAfter(true);
    }
}
