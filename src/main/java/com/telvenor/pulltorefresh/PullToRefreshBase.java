package com.telvenor.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * The app's copy of the pull-to-refresh list wrapper: a header, the refreshable view and a footer
 * stacked vertically. When the refreshable view is scrolled to its start (or end) and the user
 * drags further, the header (or footer) opens with the drag; released beyond its content height
 * it stays open showing the refreshing label and the listener is told. onRefreshComplete closes
 * it again. The Mode says which ends may be pulled.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which ends of the refreshable view can be pulled.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Told when the user pulled an end far enough and let go.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Told which end was pulled: the start (pull down to refresh) or the end (pull up).
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The drag is damped: the header opens by half the finger's travel. */
    private static final float FRICTION = 2.0f;

    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;

    private Mode mode = Mode.PULL_FROM_START;
    /** The end being pulled or refreshing: PULL_FROM_START or PULL_FROM_END. */
    private Mode currentMode = Mode.PULL_FROM_START;
    private int state = STATE_RESET;
    private boolean scrollingWhileRefreshingEnabled = false;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    private final int touchSlop;
    private float initialY;
    private float initialX;
    private boolean beingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(LinearLayout.VERTICAL);
        headerLayout = new LoadingLayout(context, false);
        footerLayout = new LoadingLayout(context, true);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * Creates the view that is wrapped, e.g. a ListView.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its very start, so a further pull down opens the
     * header.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the refreshable view shows its very end, so a further pull up opens the footer.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        if (mode != null && mode != this.mode) {
            this.mode = mode;
            if (state != STATE_REFRESHING) {
                setLayoutSize(headerLayout, 0);
                setLayoutSize(footerLayout, 0);
            }
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * Whether the refreshable view may still be scrolled while a refresh runs.
     */
    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        scrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    /**
     * The labels of the header (includeStart), the footer (includeEnd) or both.
     */
    public final PullLoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        PullLoadingLayout proxy = new PullLoadingLayout();
        if (includeStart) {
            proxy.addLayout(headerLayout);
        }
        if (includeEnd) {
            proxy.addLayout(footerLayout);
        }
        return proxy;
    }

    /**
     * True while the header is open, i.e. the start was pulled (a refresh from the top).
     */
    public final boolean isHeaderShown() {
        return state != STATE_RESET && currentMode == Mode.PULL_FROM_START;
    }

    /**
     * True while the footer is open, i.e. the end was pulled (loading more).
     */
    public final boolean isFooterShown() {
        return state != STATE_RESET && currentMode == Mode.PULL_FROM_END;
    }

    /**
     * The refresh under way was started by pulling down at the start.
     */
    public final boolean isPullDownRefresh() {
        return isHeaderShown();
    }

    /**
     * The refresh under way was started by pulling up at the end.
     */
    public final boolean isPullUpLoad() {
        return isFooterShown();
    }

    /**
     * Ends the refresh: the header or footer closes and shows its pull label again.
     */
    public final void onRefreshComplete() {
        if (state != STATE_RESET) {
            setState(STATE_RESET);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING) {
            // Touches go to the list only when scrolling while refreshing is allowed.
            return !scrollingWhileRefreshingEnabled;
        }
        if (mode == Mode.DISABLED) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initialY = event.getY();
            initialX = event.getX();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            checkForDrag(event);
        }
        return beingDragged;
    }

    /**
     * A vertical move past the touch slop, towards an end that may be pulled and that the
     * refreshable view has reached, starts a pull of that end.
     */
    private void checkForDrag(MotionEvent event) {
        float dy = event.getY() - initialY;
        float dx = event.getX() - initialX;
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                startDrag(Mode.PULL_FROM_START, event.getY());
            } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                startDrag(Mode.PULL_FROM_END, event.getY());
            }
        }
    }

    private void startDrag(Mode end, float y) {
        beingDragged = true;
        currentMode = end;
        // The pull is measured from where the drag was recognised, so the header opens smoothly.
        initialY = y;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING) {
            return !scrollingWhileRefreshingEnabled;
        }
        if (mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                initialX = event.getX();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkForDrag(event);
                }
                if (beingDragged) {
                    pullEvent(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        setState(STATE_REFRESHING);
                        callRefreshListener();
                    } else {
                        setState(STATE_RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Opens the pulled end by the damped distance the finger travelled, and arms the refresh once
     * that reaches the loading layout's content height.
     */
    private void pullEvent(float y) {
        LoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        float travel = currentMode == Mode.PULL_FROM_START ? y - initialY : initialY - y;
        int size = Math.max(0, Math.round(travel / FRICTION));
        setLayoutSize(layout, size);
        if (size == 0) {
            state = STATE_RESET;
            layout.reset();
        } else if (size >= layout.getContentSize()) {
            if (state != STATE_RELEASE_TO_REFRESH) {
                state = STATE_RELEASE_TO_REFRESH;
                layout.releaseToRefresh();
            }
        } else if (state != STATE_PULL_TO_REFRESH) {
            state = STATE_PULL_TO_REFRESH;
            layout.pullToRefresh();
        }
    }

    private void setState(int newState) {
        state = newState;
        LoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        if (newState == STATE_REFRESHING) {
            setLayoutSize(layout, layout.getContentSize());
            layout.refreshing();
        } else if (newState == STATE_RESET) {
            setLayoutSize(headerLayout, 0);
            setLayoutSize(footerLayout, 0);
            headerLayout.reset();
            footerLayout.reset();
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private static void setLayoutSize(View layout, int height) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            layout.setLayoutParams(params);
        }
    }

    /**
     * An adapter view is at its start when it is empty or its first row is shown in full.
     */
    static boolean isFirstItemVisible(AbsListView view) {
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        if (view.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = view.getChildAt(0);
        return first.getTop() >= view.getPaddingTop();
    }

    /**
     * An adapter view is at its end when it is empty or its last row is shown in full.
     */
    static boolean isLastItemVisible(AbsListView view) {
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        int lastPosition = view.getCount() - 1;
        if (view.getLastVisiblePosition() < lastPosition) {
            return false;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        return last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
