/*
 * An ExpandableListView that draws a separate header view over its top edge for the group
 * currently at the top. The adapter must implement PinnedHeaderAdapter, which reports for each
 * position whether the header is hidden, pinned or being pushed up, and which fills the header
 * with data and an alpha. onLayout and every onScroll call updatePinnedHeader, which places the
 * header and sets headerVisible. dispatchDraw paints the header over the rows, and onTouchEvent
 * consumes touches inside it and passes taps on a registered child to that child's listener.
 */
package com.telvenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Android ExpandableListView，分组标题始终显示在屏幕顶端
 */
public class PinnedHeaderListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private static final int MAX_ALPHA = 255;

    public interface PinnedHeaderAdapter {

        int STATE_HIDDEN = 0;
        int STATE_PINNED = 1;
        int STATE_PUSHED_UP = 2;

        /**
         * It receives the group and child of the first visible row. The child is −1 when that row
         * is a group header, as getPackedPositionChild returns for group positions.
         */
        int getPinnedState(int groupPosition, int childPosition);

        void configurePinnedHeader(View v, int groupPosition, int childPosition, int alpha);

    }

    private PinnedHeaderAdapter pinnedAdapter;
    private View headerView;
    private boolean headerVisible;

    /**
     * pinnedPosition holds the last state that onLayout saw, starting at −1 so the first layout
     * with an adapter always places the header. headerWidth and headerHeight are the header's
     * measured size.
     */
    private int pinnedPosition = -1, headerWidth, headerHeight;

    private View headerClickView;
    private OnClickListener headerClickListener;
    private float lastX, lastY;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The list registers itself as its own scroll listener so the header follows scrolling.
        // Another setOnScrollListener call would replace this one.
        setOnScrollListener(this);
    }

    /**
     * 为分组标题设置View
     */
    public void setPinnedHeader(View v) {
        headerView = v;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast means any adapter passed in must also implement PinnedHeaderAdapter.
        pinnedAdapter = (PinnedHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is measured here with the list's own specs because this class lays it out
            // and draws it by hand.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final long flatPosition = getExpandableListPosition(getFirstVisiblePosition());
        final int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
        final int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);

        int state = pinnedAdapter == null ? PinnedHeaderAdapter.STATE_HIDDEN : pinnedAdapter.getPinnedState(
                groupPosition, childPosition);
        // The header is reset to the top only when the state changes. updatePinnedHeader then
        // applies the offset for each frame.
        if (headerView != null && pinnedAdapter != null && state != pinnedPosition) {
            pinnedPosition = state;
            headerView.layout(0, 0, headerWidth, headerHeight);
        }

        updatePinnedHeader(groupPosition, childPosition);
    }

    public void updatePinnedHeader(int groupPosition, int childPosition) {
        if (headerView != null && pinnedAdapter != null) {
            int state = pinnedAdapter.getPinnedState(groupPosition, childPosition);
            switch (state) {
                case PinnedHeaderAdapter.STATE_PINNED:
                    // 不改变标题位置，设置标题显示
                    pinnedAdapter.configurePinnedHeader(headerView, groupPosition, childPosition, MAX_ALPHA);
                    if (headerView.getTop() != 0) {
                        headerView.layout(0, 0, headerWidth, headerHeight);
                    }
                    headerVisible = true;
                    break;

                case PinnedHeaderAdapter.STATE_PUSHED_UP:
                    // 取得第一个可见元素
                    View firstView = getChildAt(0);
                    if (firstView != null) {
                        int bottom = firstView.getBottom();
                        // This local value shadows the field: the offset is based on the header's
                        // current laid-out height.
                        int headerHeight = headerView.getHeight();
                        int y;
                        int alpha;
                        if (bottom < headerHeight) {
                            // 将标题位置上移，遮住Group View，模拟推开效果
                            y = (bottom - headerHeight);
                            // Example: a 60 px header with the first row's bottom at 45 gives y =
                            // −15 and alpha 255 × 45 / 60 = 191. A bottom of 0 gives alpha 0.
                            alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                        } else {
                            y = 0;
                            alpha = MAX_ALPHA;
                        }
                        pinnedAdapter.configurePinnedHeader(headerView, groupPosition, childPosition, alpha);
                        if (headerView.getTop() != y) {
                            // The top uses y, while the bottom adds y to the measured height,
                            // keeping the header's size as it slides.
                            headerView.layout(0, y, headerWidth, this.headerHeight + y);
                        }
                        headerVisible = true;
                    }
                    break;

                case PinnedHeaderAdapter.STATE_HIDDEN:
                default:
                    headerVisible = false;
                    break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so it sits on top of them.
        if (headerVisible) {
            // 绘制分组标题
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * 设置分组标题中子元素点击事件
     *
     * @param id       子元素ID
     */
    public void setPinnedHeaderClickListener(int id, OnClickListener listener) {
        // setPinnedHeader must already have been called, since both lookups go through headerView.
        // The listener is attached to the child and also kept for the manual dispatch in
        // onTouchEvent.
        headerClickView = headerView.findViewById(id);
        headerClickListener = listener;
        headerView.findViewById(id).setOnClickListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (headerVisible) {
            float x;
            float y;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    lastY = ev.getY();
                    // A down event inside the header's bounds is consumed, so the row underneath
                    // does not register a press.
                    if (lastX > headerWidth || lastY > headerHeight) {
                        return super.onTouchEvent(ev);
                    } else {
                        return true;
                    }

                case MotionEvent.ACTION_UP:
                    x = ev.getX();
                    y = ev.getY();

                    // An up event inside the registered child's visible rectangle calls its
                    // listener directly and ends handling there.
                    if (headerClickView != null) {
                        Rect rect = new Rect();
                        headerClickView.getGlobalVisibleRect(rect);
                        if (rect.contains((int) x, (int) y)) {
                            headerClickListener.onClick(headerClickView);
                            return true;
                        }
                    }

                    if (x > headerWidth || y > headerHeight) {
                        return super.onTouchEvent(ev);
                    } else {
                        return true;
                    }

            }
        }
        // Used when the header is hidden and for actions other than down and up.
        return super.onTouchEvent(ev);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The first visible row is recalculated on each scroll so the header's content, offset and
        // alpha stay current.
        final long flatPosition = getExpandableListPosition(firstVisibleItem);
        final int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
        final int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);
        updatePinnedHeader(groupPosition, childPosition);
    }

}
