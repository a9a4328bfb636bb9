package com.telvenor.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.telvenor.view.HFListView;

/**
 * Adapter of an HFListView. It tells the list how the sticky header stands at each position
 * (0 hidden, 1 pinned at the top, 2 being pushed up by the next section), fills the header for a
 * position, keeps the header in step while the list scrolls, and may show or hide the list's
 * footer through the FooterController the list hands it.
 */
public abstract class StickyHeaderAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    public static final int STICKY_HIDDEN = 0;
    public static final int STICKY_PINNED = 1;
    public static final int STICKY_PUSHED = 2;

    /**
     * The list's footer, shown while more rows are loading.
     */
    public interface FooterController {
        void showFooter();

        void hideFooter();
    }

    protected FooterController footerController;

    public void setFooterController(FooterController footerController) {
        this.footerController = footerController;
    }

    /**
     * How the sticky header stands when position is the first visible row.
     */
    public abstract int getStickyState(int position);

    /**
     * Fills the header for the section of position, drawn with the given alpha (0-255).
     */
    public abstract void updateHeader(View header, int position, int alpha);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof HFListView) {
            ((HFListView) view).updateStickyHeader(firstVisibleItem);
        }
    }
}
