/*
 * Extends an expandable list with a pull-down refresh header, which is list position 0 and is
 * normally scrolled out of sight by setSelection(1). Touch and scroll callbacks run a four-state
 * machine. Dragging at the top moves NORMAL to PULL; pulling the header past its height plus 20
 * px, or fully into view, moves PULL to RELEASE; lifting the finger in RELEASE enters REFRESHING
 * and calls the RefreshListener. During the drag, handleMove stretches the header's top padding.
 * The list stays its own scroll listener and forwards events to one set by the caller, and a
 * refresh ends only when the caller invokes completeRefresh or resetHeader.
 */
package com.telvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PullToRefreshExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private static final String TAG = PullToRefreshExpandableListView.class.getSimpleName();
    /**
     * The caller's listener, which receives forwarded scroll callbacks; init registers this list
     * itself as the real listener.
     */
    private OnScrollListener scrollListener;
    private LayoutInflater inflater;
    private RelativeLayout header;
    private TextView headerText;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView lastUpdatedText;
    private RefreshListener refreshListener;
    /**
     * flipAnimation turns the arrow to -180 degrees on entering RELEASE, and reverseFlipAnimation
     * turns it back on entering PULL; both keep their end angle.
     */
    private RotateAnimation flipAnimation, reverseFlipAnimation;
    /**
     * The measured natural height of the header, used as the reference when comparing header top
     * and bottom to choose a state.
     */
    private int headerHeight;
    /**
     * The layout's original top padding, restored by resetPadding after a drag has stretched it.
     */
    private int headerPaddingTop;

    // 关于状态
    private static final int STATE_NORMAL = 0x01;// 普通状态
    private static final int STATE_PULL = 0x02;// 即将刷新
    private static final int STATE_RELEASE = 0x03;// 释放立即刷新
    private static final int STATE_REFRESHING = 0x04;// 正在刷新
    /**
     * Only REFRESHING blocks the release handling in onTouchEvent, the transitions in onScroll,
     * and header taps.
     */
    private int state;

    /**
     * The Y of the last ACTION_DOWN, which handleMove uses as the origin of the drag distance.
     */
    private int startY;
    private boolean hasScrolled;
    /**
     * The last value passed to onScrollStateChanged, which onScroll uses to tell a finger drag
     * from a fling.
     */
    private int scrollState;


    public PullToRefreshExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 初始化旋转动画效果
        flipAnimation = new RotateAnimation(0f, -180f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);

        // 初始化另一个旋转动画
        reverseFlipAnimation = new RotateAnimation(-180f, 0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(250);
        reverseFlipAnimation.setFillAfter(true);

        // 初始化到头部的相关控件
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        header = (RelativeLayout) inflater.inflate(R.layout.pull_to_refresh_header_vertical, this, false);
        headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        arrowImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        progressBar = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
        lastUpdatedText = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);

        // 默认即始状态
        arrowImage.setMinimumHeight(50);
        // Tapping the header also starts a refresh, unless one is already running.
        header.setOnClickListener(new HeaderClickListener());
        headerPaddingTop = header.getPaddingTop();
        state = STATE_NORMAL;

        // The header becomes list position 0, which is why setSelection(1) elsewhere scrolls it
        // out of view.
        addHeaderView(header);
        // Registered on super directly, because the overridden setOnScrollListener only stores a
        // listener for forwarding.
        super.setOnScrollListener(this);

        // 计算head尺寸
        measureView(header);
        // 获取head的高度
        headerHeight = header.getMeasuredHeight();
    }

    /**
     * 计算View的宽度和高度，给每个子View加测量规则
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,//width配置
                    ViewGroup.LayoutParams.WRAP_CONTENT//height配置
            );
        }
        // The width spec comes from the layout params against a zero-size unspecified parent. The
        // height is exact when the params give a positive size and unspecified otherwise, so
        // WRAP_CONTENT yields the header's natural height.
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height = p.height;
        int childHeightSpec;
        if (height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, childHeightSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Position 1 is the first real row, so the header starts out of view.
        setSelection(1);
    }

    /**
     * 当给listview加上adapter的时候设置
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        setSelection(1);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Overridden so the caller's listener cannot replace this list as the real scroll
        // listener; it is called only after the list's own handling.
        this.scrollListener = l;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 更新头部刷新时刻文字
     */
    public void setLastUpdatedText(CharSequence text) {
        // A null text hides the timestamp line rather than showing an empty one.
        if (text != null) {
            lastUpdatedText.setVisibility(View.VISIBLE);
            lastUpdatedText.setText(text);
        } else {
            lastUpdatedText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = y;
                break;
            case MotionEvent.ACTION_UP:
                // handleMove may turn the scrollbar off during a RELEASE drag, so lifting the
                // finger turns it back on.
                if (!isVerticalScrollBarEnabled()) {
                    setVerticalScrollBarEnabled(true);
                }

                if (getFirstVisiblePosition() == 0 && state != STATE_REFRESHING) {
                    // The header counts as fully pulled when its bottom passes its measured height
                    // or its top reaches the list top; a refresh starts only then, and only in
                    // RELEASE.
                    if ((this.header.getBottom() > headerHeight || this.header.getTop() >= 0) && state == STATE_RELEASE) {
                        state = STATE_REFRESHING;
                        startRefreshing();
                        notifyRefresh();
                    } else if (this.header.getBottom() < headerHeight || this.header.getTop() < 0) {
                        setStateNormal();
                        setSelection(1);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
        }
        // The event always reaches the base list afterwards, so ordinary scrolling continues
        // during a pull.
        return super.onTouchEvent(event);
    }


    /**
     * 当手指移动过程处理
     */
    private void handleMove(MotionEvent ev) {
        // Replays every batched historical sample for every pointer, so the header follows the
        // finger between events.
        int historySize = ev.getHistorySize();
        Integer pointerCountReflect;
        int pointerCount = 1;
        try {
            // getPointerCount is looked up reflectively. If the method is absent, or access or
            // invocation fails, pointerCount stays 1 and the event is treated as single-pointer.
            Method method = MotionEvent.class.getMethod("getPointerCount");
            pointerCountReflect = (Integer) method.invoke(ev);
            pointerCount = pointerCountReflect.intValue();
        } catch (NoSuchMethodException e) {
            pointerCount = 1;
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (IllegalAccessException e) {
            System.err.println("unexpected " + e);
        } catch (InvocationTargetException e) {
            System.err.println("unexpected " + e);
        }

        for (int h = 0; h < historySize; h++) {
            for (int p = 0; p < pointerCount; p++) {
                // Padding changes only in RELEASE; in NORMAL or PULL the header moves with
                // ordinary list scrolling.
                if (state == STATE_RELEASE) {
                    if (isVerticalFadingEdgeEnabled()) {
                        setVerticalScrollBarEnabled(false);
                    }
                    Float reflectReturn;
                    int historicalY;
                    try {
                        // Calls getHistoricalY(pointerIndex, pos) reflectively with p and h. If
                        // that method is absent, the single-pointer getHistoricalY(h) is used
                        // instead, and access or invocation failures give 0.
                        Method method = MotionEvent.class.getMethod("getHistoricalY", int.class, int.class);
                        reflectReturn = (Float) method.invoke(ev, p, h);
                        historicalY = reflectReturn.intValue();
                    } catch (NoSuchMethodException e) {
                        historicalY = (int) ev.getHistoricalY(h);
                    } catch (IllegalArgumentException e) {
                        throw e;
                    } catch (IllegalAccessException e) {
                        System.err.println("unexpected " + e);
                        historicalY = 0;
                    } catch (InvocationTargetException e) {
                        System.err.println("unexpected " + e);
                        historicalY = 0;
                    }
                    // The drag past the header height is divided by 1.7. For example, with startY
                    // 100, a sample at 400 and headerHeight 85, the padding is (400 - 100 - 85) /
                    // 1.7 = 126 px; shorter drags give negative padding.
                    int topPadding = (int) ((historicalY - startY - headerHeight) / 1.7);

                    this.header.setPadding(this.header.getPaddingLeft(),
                            topPadding, this.header.getPaddingRight(),
                            this.header.getPaddingBottom());
                }
            }
        }
    }

    // 恢复成初始状态
    private void resetPadding() {
        header.setPadding(header.getPaddingLeft(), headerPaddingTop, header.getPaddingRight(), header.getPaddingBottom());
    }

    /**
     * 恢复为普通状态
     */
    private void setStateNormal() {
        // Does nothing when already NORMAL, so repeated scroll callbacks do not repeat the reset.
        if (state != STATE_NORMAL) {
            state = STATE_NORMAL;
            // 回到初始位置
            resetPadding();
            headerText.setText(R.string.pull_to_refresh_tap_label);
            arrowImage.setImageResource(R.drawable.umeng_socialize_pulltorefresh_arrow);
            arrowImage.clearAnimation();
            // Hides both the arrow and the progress bar; onScroll shows the arrow again once a
            // drag starts at the top.
            arrowImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Transitions happen only while a finger is dragging and no refresh is running; the 20 px
        // margin over headerHeight separates PULL from RELEASE.
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && state != STATE_REFRESHING) {
            if (firstVisibleItem == 0) {
                arrowImage.setVisibility(View.VISIBLE);

                // With headerHeight 85, a header bottom of 106 in PULL flips the arrow and enters
                // RELEASE. In RELEASE, dropping below 105 resets the state to NORMAL.
                if ((this.header.getBottom() > headerHeight + 20 || this.header.getTop() >= 0) && state == STATE_PULL) {
                    headerText.setText(R.string.pull_to_refresh_release_label);
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipAnimation);
                    state = STATE_RELEASE;
                } else if (state == STATE_RELEASE && this.header.getBottom() < headerHeight + 20) {
                    arrowImage.setVisibility(View.GONE);
                    setStateNormal();
                } else if (this.header.getBottom() == headerHeight && state == STATE_NORMAL) {
                    arrowImage.setVisibility(View.GONE);
                    setStateNormal();
                } else if (this.header.getBottom() < headerHeight + 20 && state == STATE_NORMAL) {
                    headerText.setText(R.string.pull_to_refresh_pull_label);
                    state = STATE_PULL;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(reverseFlipAnimation);
                }
            } else {
                // Scrolling the header off screen during a drag cancels any pull.
                arrowImage.setVisibility(View.GONE);
                setStateNormal();
            }
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING && firstVisibleItem == 0 && state != STATE_REFRESHING) {
            // A fling that reaches the top jumps back to the first real row, so the header only
            // appears when dragged.
            setSelection(1);
        }

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored before forwarding, because onScroll reads it to choose between drag and fling
        // handling.
        this.scrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 开始刷新
     */
    public void startRefreshing() {
        // Resets the padding and replaces the arrow with the progress bar; setStateNormal later
        // restores the arrow image that is cleared here.
        resetPadding();
        arrowImage.setVisibility(View.GONE);
        arrowImage.setImageDrawable(null);
        progressBar.setVisibility(View.VISIBLE);
        headerText.setText(R.string.pull_to_refresh_refreshing_label);
        state = STATE_REFRESHING;
    }

    /**
     * 通知刷新监听
     */
    public void notifyRefresh() {
        // The state stays REFRESHING until the listener's load ends in completeRefresh or
        // resetHeader.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * 刷新完成
     */
    public void completeRefresh(CharSequence text) {
        setLastUpdatedText(text);
        resetHeader();
    }

    public void resetHeader() {
        setStateNormal();
        // Scrolls back only while the header's bottom is below the list top, meaning part of it is
        // still visible.
        if (header.getBottom() > 0) {
            invalidateViews();
            setSelection(1);
        }
    }

    /**
     * 刷新监听接口
     */
    public interface RefreshListener {
        public void onRefresh();
    }

    /**
     * 头部点击监听
     */
    private class HeaderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Ignored while refreshing, so a tap cannot trigger a second onRefresh before the
            // first completes.
            if (state != STATE_REFRESHING) {
                startRefreshing();
                notifyRefresh();
            }
        }
    }
}
