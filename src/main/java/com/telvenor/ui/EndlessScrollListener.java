/*
 * Calls loadMore when a RecyclerView settles with its last item visible, and blocks further calls
 * until the item count changes. All work happens in onScrollStateChanged, which reads the last
 * visible position from a linear or staggered grid layout manager.
 */
package com.telvenor.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
  private int previousTotal;
  private boolean loading = true;
  private int[] lastPositions;
  private int lastVisibleItem;
  private int totalItemCount;
  private LinearLayoutManager linearLayoutManager;
  private StaggeredGridLayoutManager staggeredLayoutManager;

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    // The manager found is kept in a field, and the linear one is checked first on later calls.
    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
      this.linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
      staggeredLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
      // Holds one position per span, and the largest entry is used below.
      lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(null);
    }

    int visibleItemCount = recyclerView.getChildCount();

    if (linearLayoutManager != null) {
      totalItemCount = linearLayoutManager.getItemCount();
      lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
    } else if (staggeredLayoutManager != null) {
      totalItemCount = staggeredLayoutManager.getItemCount();
      lastVisibleItem = lastPositions[0];
      for (int position : lastPositions) {
        lastVisibleItem = Math.max(lastVisibleItem, position);
      }
    }

    // While a load is pending, any change in the item count, growth or shrink, clears the flag; an
    // unchanged count keeps it set. The initial true clears on the first non-empty count, since
    // previousTotal starts at 0.
    if (loading) {
      if (totalItemCount > previousTotal) {
        loading = false;
        previousTotal = totalItemCount;
      } else if (totalItemCount < previousTotal) {
        previousTotal = totalItemCount;
        loading = false;
      }
    }
    // Load more once the last item is visible and scrolling has stopped
    if (!loading && (visibleItemCount > 0)
        && ((totalItemCount - 1) == lastVisibleItem)
        && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {

      loading = true;
      previousTotal = totalItemCount;
      loadMore();
    }
  }

  public abstract void loadMore();
}
