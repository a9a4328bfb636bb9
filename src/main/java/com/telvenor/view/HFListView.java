/*
 * A ListView that draws a pinned section header over its rows and adds or removes a footer view
 * when asked. setAdapter accepts only a StickyHeaderAdapter; that adapter becomes the scroll
 * listener and receives this view as its FooterController. The sticky header is not a child view,
 * so it is measured in onMeasure, placed in onLayout and drawn in dispatchDraw. updateStickyHeader
 * asks the adapter for the state of the first visible item, then moves and fades the header to
 * match. It runs on every layout and is public.
 */
package com.telvenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telvenor.adapter.StickyHeaderAdapter;
import com.telvenor.util.LogUtil;

public class HFListView extends ListView implements
        StickyHeaderAdapter.FooterController{

    public static final  String TAG = LogUtil.getLogTag(HFListView.class);

    /**
     * Set through setFooterView; showFooter and hideFooter add it to or remove it from the list.
     */
    View footerView;
    private StickyHeaderAdapter wrappedAdapter;// 当前的Adapter
    protected View stickyHeader;// 需要粘着头部的view展示

    /**
     * Cached from onMeasure and used whenever the header is laid out.
     */
    private int stickyWidth;
    private int stickyHeight;
    /**
     * dispatchDraw draws the header only while this is true.
     */
    private boolean stickyVisible;

    public HFListView(Context context) {
        super(context);
    }

    public HFListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HFListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置粘着布局
     */
    public void setStickyHeader(View headerView) {
        stickyHeader = headerView;
        if (stickyHeader != null) {
            // With the fading edge length at 0, no fade is drawn at the top edge where the header
            // sits.
            setFadingEdgeLength(0);
        }
        // 请求重布局
        requestLayout();
    }

    /**
     * 测量粘着头部view的宽度和高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (stickyHeader != null) {
            // The header is measured with the list's own specs, because ListView does not measure
            // views that are not its children.
            measureChild(stickyHeader, widthMeasureSpec, heightMeasureSpec);
            stickyWidth = stickyHeader.getMeasuredWidth();
            stickyHeight = stickyHeader.getMeasuredHeight();
        }
    }

    /**
     * 改变子view的位置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (stickyHeader != null) {
            // The header is first pinned at the top left; updateStickyHeader may then move it up.
            stickyHeader.layout(0, 0, stickyWidth, stickyHeight);
            updateStickyHeader(getFirstVisiblePosition());
        }
    }

    /**
     * 更新头部view的显示状态
     */
    public void updateStickyHeader(int firstVisibleItem) {
        if (stickyHeader != null) {
            // Positions include the list's header views, so these are subtracted to get the
            // adapter item. For example, with 2 header views, position 5 becomes item 3, and
            // position 1 becomes -1, which hides the header.
            int realFirstVisibleItem = firstVisibleItem - getHeaderViewsCount();
            if (realFirstVisibleItem < 0) {
                stickyVisible = false;
                return;
            }
            // Without an adapter, stickyVisible keeps its previous value.
            if (wrappedAdapter == null) {
                return;
            }
            // Any state other than 0, 1 or 2 leaves stickyVisible unchanged.
            int headeState = wrappedAdapter.getStickyState(realFirstVisibleItem);
            switch (headeState) {
                case 0: // 不显示
                    stickyVisible = false;
                    break;
                case 1: // 固定在顶部显示
                    wrappedAdapter.updateHeader(stickyHeader, realFirstVisibleItem, 255);
                    // The header is laid out again only when it has moved, which saves a layout
                    // pass on every update.
                    if (stickyHeader.getTop() != 0) {
                        stickyHeader.layout(0, 0, stickyWidth, stickyHeight);
                    }
                    stickyVisible = true;
                    break;
                case 2: // 被下一项向上推出
                    View firstView = getChildAt(0);
                    // When the list has no child views, the header's state is left unchanged.
                    if (null != firstView) {
                        int bottom = firstView.getBottom();
                        int headerHeight = stickyHeader.getHeight();
                        int y;
                        int alpha = 255;
                        // Example: header height 100 and first row bottom 40 give y = -60 and
                        // alpha = 255*40/100 = 102, so the header slides up by 60px and fades. A
                        // bottom of 100 or more gives y = 0 and alpha = 255.
                        if (bottom < headerHeight) {
                            y = (bottom - headerHeight);
                            alpha = 255 * (headerHeight + y) / headerHeight;
                        } else {
                            y = 0;
                            alpha = 255;
                        }
                        wrappedAdapter.updateHeader(stickyHeader, realFirstVisibleItem, alpha);
                        if (stickyHeader.getTop() != y) {
                            stickyHeader.layout(0, y, stickyWidth, stickyHeight + y);
                        }
                        stickyVisible = true;
                    }
                    break;
            }
        }
    }

    /**
     * 绘制粘着头部
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (stickyVisible && stickyHeader != null) {
            // The header is drawn after the children, so it covers the top rows.
            this.drawChild(canvas, stickyHeader, getDrawingTime());
        }
    }



    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public View getFooterView() {
        return footerView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter type is rejected with an exception.
        if (!(adapter instanceof  StickyHeaderAdapter)) {
            throw new IllegalArgumentException(HFListView.class.getSimpleName()
                    + " must use adapter of type " + StickyHeaderAdapter.class.getSimpleName());
        }
        // The old adapter is detached from footer control and scroll events before it is replaced.
        if (wrappedAdapter != null) {
            wrappedAdapter.setFooterController(null);
            setOnScrollListener(null);
        }

        wrappedAdapter = (StickyHeaderAdapter) adapter;
        ((StickyHeaderAdapter) adapter).setFooterController(this);
        // This replaces any scroll listener that was set on the list earlier.
        setOnScrollListener((StickyHeaderAdapter) adapter);
        // 设置adapter前临时添加一个footer view，设置后再移除
        View tempFooter = new View(getContext());
        // On older platform versions, ListView wraps the adapter for footers only if a footer
        // exists when setAdapter is called; the temporary footer forces that wrapping so footers
        // can be added later.
        super.addFooterView(tempFooter);
        super.setAdapter(adapter);
        super.removeFooterView(tempFooter);

    }



    /**
     * Returns the StickyHeaderAdapter itself rather than the wrapper that super keeps.
     */
    @Override
    public StickyHeaderAdapter getAdapter() {
        return wrappedAdapter;
    }

    /**
     * Tracks whether footerView is in the list, so showFooter never adds it twice.
     */
    boolean footerAdded = false;


    @Override
    public void hideFooter() {
        // The flag is cleared even when there was no footer view to remove.
        if (footerView != null ) {
            removeFooterView(footerView);
        }
        footerAdded = false;
    }

    @Override
    public void showFooter() {
        if (!footerAdded && footerView != null) {
            addFooterView(footerView);
            footerAdded = true;
        }
    }

    public boolean isFooterAdded() {
        return footerAdded;
    }
}
