package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;

import com.telvenor.pulltorefresh.PullToRefreshExpandableListView;

/**
 * A pull-to-refresh ExpandableListView with a floating header: a copy of the list's first group
 * header that stays on top once the list has scrolled past that group header.
 */
public class PullToRefreshHeaderExpandableListView extends PullToRefreshExpandableListView {
    private View floatHeader;

    public PullToRefreshHeaderExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ExpandableListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setHeaderView(View header) {
        floatHeader = header;
        header.setVisibility(View.GONE);
        addView(header, 1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // past the list's own headers and the first group's header row
                boolean past = firstVisibleItem > getRefreshableView().getHeaderViewsCount();
                floatHeader.setVisibility(past ? View.VISIBLE : View.GONE);
            }
        });
    }
}
