package com.telvenor.activity.presenter;

import android.widget.ExpandableListView;

import com.telvenor.pulltorefresh.PullToRefreshBase;

/**
 * The presenter of a detail page's tab: it loads the tab's pages when its list is pulled.
 */
public interface TabPresenter extends PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
}
