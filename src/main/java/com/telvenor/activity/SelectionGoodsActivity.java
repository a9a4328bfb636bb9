/*
 * Shows a two-column grid of goods for one server id and category, fetched page by page through
 * FeedPresenter. GoodsItemAdapter holds the items, and LoadMoreAdapter wraps it with a
 * LoadMoreView footer whose state gates further requests. The presenter calls back showPagedFeeds,
 * onLoadEnd or onLoadError. Reaching the footer calls loadGoods(false) once a page has arrived.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import lib.common.recycler.adapter.loadmore.LoadMoreAdapter;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.GoodsItemAdapter;
import com.telvenor.entity.DataFeed;
import com.telvenor.presenter2.FeedPresenter;
import com.telvenor.view.login.FeedView;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.LoadMoreView;

import java.util.List;

public class SelectionGoodsActivity extends BaseMvpActivity<FeedView, FeedPresenter>
    implements FeedView, DataFeedViewHolder.OnFeedClickListener {
  public static final String EXTRA_SERVER_ID = "server_id";
  public static final String EXTRA_CATE = "cate";

  public static void launch(Context context, String serverId, int cate) {
    Intent intent = new Intent(context, SelectionGoodsActivity.class);
    intent.putExtra(EXTRA_SERVER_ID, serverId);
    intent.putExtra(EXTRA_CATE, cate);
    context.startActivity(intent);
  }

  @BindView(R.id.recycler_selection_goods)
  RecyclerView selectionRecyclerView;
  @BindView(R.id.title_bar)
  HFTitleBar titleBar;
  GoodsItemAdapter goodsAdapter;
  LoadMoreAdapter wrappedAdapter;
  LoadMoreView loadMoreView;

  private String serverId;
  private int cateId;
  /**
   * False until the first page is shown, so load-more callbacks that arrive while the list is
   * still empty are ignored.
   */
  boolean canLoadMore = false;

  @Override
  public void initData() {
    super.initData();
    serverId = getIntent().getStringExtra(EXTRA_SERVER_ID);
    cateId = getIntent().getIntExtra(EXTRA_CATE, 9);
  }

  @Override
  public void loadData() {
    loadGoods(true);
  }

  @Override
  protected void setupViews() {
    setStatusBarColor();
    selectionRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    loadMoreView = new LoadMoreView(context);
    goodsAdapter = new GoodsItemAdapter(context, this);
    wrappedAdapter = new LoadMoreAdapter(goodsAdapter);
    wrappedAdapter.setLoadMoreView(loadMoreView);
    selectionRecyclerView.setAdapter(wrappedAdapter);
    wrappedAdapter.setOnLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
      @Override
      public void onLoadMore() {
        if (canLoadMore) {
          loadGoods(false);
        }
      }
    });
  }

  @Override
  protected void inflateLayout() {
    setContentView(R.layout.activity_selection_goods);
  }

  /**
   * Retry always restarts from the first page.
   */
  @Override
  public void onRetry() {
    super.onRetry();
    loadGoods(true);
  }

  @Override
  public void setListeners() {
    titleBar.setOnLeftClickListener(this);
  }

  @Override
  public boolean isSwipeEnabled() {
    return true;
  }

  @Override
  public FeedPresenter createPresenter() {
    return new FeedPresenter(this);
  }

  /**
   * A refresh first puts the footer back to state 1, so it also restarts a list that had reached
   * its end. A paging call is dropped while the footer is in state 3, the state onLoadEnd sets.
   */
  public void loadGoods(boolean isRefresh) {
    if (isRefresh) {
      loadMoreView.setState(1);
    }
    if (loadMoreView.getState() != 3) {
      loadMoreView.setState(1);
      presenter.loadFeeds(isRefresh, serverId, cateId);
    }
  }

  /**
   * The notify is posted 50 ms later on a Handler of the calling thread, so the grid redraws after
   * the current callback returns.
   */
  public void notifyAdapterDelayed() {
    canLoadMore = false;
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        wrappedAdapter.notifyDataSetChanged();
      }
    }, 50);
  }


  @Override
  public void onFeedClick(DataFeed data) {
    GoodsDetailActivity.launch(this, data.getServerId(), data.getCate(), "", 1000);
  }

  @Override
  public void onLoadError() {
    loadMoreView.setState(4);
  }

  @Override
  public void onLoadEnd() {
    loadMoreView.setState(3);
  }

  @Override
  public void showPagedFeeds(List<DataFeed> feeds, boolean isRefresh) {
    // A refresh replaces the list; otherwise the page is appended. canLoadMore ends up true,
    // because it is set after notifyAdapterDelayed clears it.
    if (isRefresh) {
      goodsAdapter.clear();
    }
    goodsAdapter.addItems(feeds);
    notifyAdapterDelayed();
    canLoadMore = true;
  }
}
