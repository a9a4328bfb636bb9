package com.telvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvenor.R;

/**
 * ListView with pull-down refresh and pull-up (or tap) load more. Its first row is a refresh
 * header that opens as the list is pulled down at its top; let go once it is fully open, it stays
 * open showing "正在刷新" and the OnRefreshListener is told, until stopRefresh. Its last row is a
 * "查看更多" footer; pulling the list up at its end or tapping the footer tells the
 * OnLoadMoreListener, until stopLoadMore.
 */
public class XListView extends ListView {

    /**
     * Told when the list was pulled down to refresh. The two names are one call: a screen
     * overrides either.
     */
    public interface OnRefreshListener {
        default void onRefresh() {
            reloadOrders();
        }

        default void reloadOrders() {
            onRefresh();
        }
    }

    /**
     * Told when the list was pulled up (or its footer tapped) to load more (the two names are one
     * call: a screen overrides either), and when a scroll of the list has come to rest.
     */
    public interface OnLoadMoreListener {
        default void onLoadMore() {
            loadMoreOrders();
        }

        default void loadMoreOrders() {
            onLoadMore();
        }

        default void onScrollStopped() {
        }
    }

    /** The drag is damped: the header opens by the finger's travel divided by this. */
    private static final float OFFSET_RADIO = 1.8f;
    /** Pulling up this many dp past the end arms loading more. */
    private static final int PULL_LOAD_MORE_DP = 50;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    private FrameLayout headerView;
    private View headerContent;
    private TextView headerHintText;
    private ProgressBar headerProgress;
    private TextView headerTimeText;
    private int headerContentHeight;

    private FrameLayout footerView;
    private View footerContent;
    private TextView footerHintText;
    private ProgressBar footerProgress;
    private boolean footerAdded = false;

    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;
    private boolean enablePullLoad = false;
    private boolean pullLoading = false;

    private float lastY = -1;
    /** How far the list has been pulled up past its end, in pixels. */
    private float footerPull = 0;
    private final int pullLoadMoreDelta;

    public XListView(Context context) {
        super(context);
        pullLoadMoreDelta = (int) (PULL_LOAD_MORE_DP * context.getResources().getDisplayMetrics().density);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullLoadMoreDelta = (int) (PULL_LOAD_MORE_DP * context.getResources().getDisplayMetrics().density);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pullLoadMoreDelta = (int) (PULL_LOAD_MORE_DP * context.getResources().getDisplayMetrics().density);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = new FrameLayout(context);
        headerContent = inflater.inflate(R.layout.pull_to_refresh_header_vertical, headerView, false);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        headerView.addView(headerContent, contentParams);
        headerHintText = (TextView) headerContent.findViewById(R.id.pull_to_refresh_text);
        headerProgress = (ProgressBar) headerContent.findViewById(R.id.pull_to_refresh_progress);
        headerTimeText = (TextView) headerContent.findViewById(R.id.pull_to_refresh_updated_at);
        View headerArrow = headerContent.findViewById(R.id.pull_to_refresh_image);
        if (headerArrow != null) {
            headerArrow.setVisibility(View.GONE);
        }
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setHeaderState(false);
        addHeaderView(headerView, null, false);

        // The footer row wraps its content, so hiding the content leaves a row of no height.
        footerView = new FrameLayout(context);
        footerContent = inflater.inflate(R.layout.pull_to_refresh_header_vertical, footerView, false);
        footerView.addView(footerContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerHintText = (TextView) footerContent.findViewById(R.id.pull_to_refresh_text);
        footerProgress = (ProgressBar) footerContent.findViewById(R.id.pull_to_refresh_progress);
        View footerArrow = footerContent.findViewById(R.id.pull_to_refresh_image);
        if (footerArrow != null) {
            footerArrow.setVisibility(View.GONE);
        }
        View footerTime = footerContent.findViewById(R.id.pull_to_refresh_updated_at);
        if (footerTime != null) {
            footerTime.setVisibility(View.GONE);
        }
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setFooterState(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && onLoadMoreListener != null) {
                    onLoadMoreListener.onScrollStopped();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after the caller's own footers, so it stays the last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        // A screen that implements both listeners and registers only one hears of both.
        if (onLoadMoreListener == null && listener instanceof OnLoadMoreListener) {
            onLoadMoreListener = (OnLoadMoreListener) listener;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    /**
     * With false the footer is hidden and nothing loads more.
     */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enable) {
            pullLoading = false;
        }
        setFooterState(false);
    }

    /**
     * Ends the refresh: the header closes.
     */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
        }
        setHeaderState(false);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
        }
        setFooterState(false);
    }

    /**
     * The time of the last refresh, shown in the header.
     */
    public void setRefreshTime(String time) {
        if (headerTimeText != null) {
            headerTimeText.setVisibility(time == null ? View.GONE : View.VISIBLE);
            headerTimeText.setText(time);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (headerView.getLayoutParams().height > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (headerView.getLayoutParams().height + deltaY / OFFSET_RADIO));
                    setHeaderState(false);
                    setSelection(0);
                    return true;
                } else if (enablePullLoad && !pullLoading && getLastVisiblePosition() == getCount() - 1
                        && (footerPull > 0 || deltaY < 0)) {
                    footerPull = Math.max(0, footerPull - deltaY / OFFSET_RADIO);
                    footerHintText.setText(footerPull > pullLoadMoreDelta ? "松开载入更多" : "查看更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                int headerHeight = headerView.getLayoutParams().height;
                if (headerHeight > 0 && !pullRefreshing) {
                    if (enablePullRefresh && headerHeight >= getHeaderContentHeight()) {
                        pullRefreshing = true;
                        setHeaderHeight(getHeaderContentHeight());
                        setHeaderState(true);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (footerPull > pullLoadMoreDelta) {
                    footerPull = 0;
                    startLoadMore();
                } else {
                    footerPull = 0;
                    setFooterState(pullLoading);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        setFooterState(true);
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    private int getHeaderContentHeight() {
        if (headerContentHeight == 0) {
            headerContent.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int minimum = (int) (48 * getResources().getDisplayMetrics().density);
            headerContentHeight = Math.max(headerContent.getMeasuredHeight(), minimum);
        }
        return headerContentHeight;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        height = Math.max(0, height);
        if (params.height != height) {
            params.height = height;
            headerView.setLayoutParams(params);
        }
    }

    /**
     * The header's label: refreshing, or how far it has been pulled.
     */
    private void setHeaderState(boolean refreshing) {
        if (refreshing) {
            headerHintText.setText("正在刷新...");
            headerProgress.setVisibility(View.VISIBLE);
        } else {
            int height = headerView.getLayoutParams() == null ? 0 : headerView.getLayoutParams().height;
            headerHintText.setText(height > 0 && height >= getHeaderContentHeight() ? "松开刷新数据" : "下拉刷新");
            headerProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The footer is hidden while loading more is off; otherwise it shows "查看更多" or, while
     * loading, the spinner.
     */
    private void setFooterState(boolean loading) {
        if (!enablePullLoad) {
            footerContent.setVisibility(View.GONE);
            return;
        }
        footerContent.setVisibility(View.VISIBLE);
        footerHintText.setText(loading ? "正在加载..." : "查看更多");
        footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
