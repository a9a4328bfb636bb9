/*
 * Shows one goods category as a two-column grid with a banner-and-sort header, pull-to-refresh and
 * paged loading. initVariables reads the arguments that newInstance stored. loadData builds the
 * adapter chain, with the item adapter inside a header wrapper inside a load-more wrapper, then
 * asks the presenter to initialise and triggers a refresh. Refresh and load-more both go through
 * loadGoods to the presenter, which answers through showGoods, appendGoods, onNoMoreData or the
 * error callbacks. Those callbacks set the footer state and end the refresh. The loaded flag and
 * the footer state together decide when another page may be requested.
 */
package com.telvenor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.activity.GoodsDetailActivity;
import com.telvenor.activity.YouZanActivity;
import com.telvenor.adapter.GoodsItemAdapter;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.eat.ClassifyBean;
import com.telvenor.entity.goods.GoodsBanner;
import com.telvenor.event.MessageEvent;
import com.telvenor.presenter2.FeedPresenter2;
import com.telvenor.view.login.CateFeedView;
import com.telvenor.ui.ViewVisibilityAnimator;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedbackManager;
import com.telvenor.util.LogUtil;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.widget.GoodsListHeader;
import com.telvenor.widget.LoadMoreView;
import com.telvenor.widget.PopupWindowLogin;
import com.telvenor.widget.PtrRefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsListFragment extends MvpFragment<CateFeedView, FeedPresenter2>
        implements CateFeedView, DataFeedViewHolder.OnFeedClickListener, GoodsListHeader.SortListener {
  public static final String UIDS_KEY = "uids";
  public static final String CLASSIFY_KEY = "classify";
  public static final String BANNERS_KEY = "banners";
  private static final String LOG_TAG = LogUtil.tagOf(GoodsListFragment.class);

  @BindView(R.id.list_goods)
  RecyclerView goodsListView;
  @BindView(R.id.btn_up)
  ImageButton upButton;
  @BindView(R.id.btn_cart)
  ImageButton cartButton;
  @BindView(R.id.ptr_frame)
  PtrClassicFrameLayout refreshFrame;
  ClassifyBean classifyBean;
  List<GoodsBanner> banners;
  GoodsListHeader goodsHeader;
  GoodsItemAdapter goodsAdapter;
  lib.recycler.adapter.base.wrapper.HeaderAdapter headerAdapter;
  String uids;
  LoadMoreView loadMoreView;
  lib.recycler.adapter.base.wrapper.LoadMoreAdapter wrappedAdapter;
  /**
   * Holds the value passed as the sort argument to loadGoods. It starts at 11 and is replaced by
   * each onSortChanged.
   */
  int page = 11;
  int userId;
  /**
   * Gates load-more requests. Only showGoods sets it true, and notifyAdapterChanged clears it.
   */
  boolean loaded = false;
  ViewVisibilityAnimator scrollHelper;

  /**
   * Running sum of vertical scroll deltas, compared with the header height to switch the up-button
   * animator's direction.
   */
  int scrollOffset = 0;

  /**
   * The uids string, the ClassifyBean and the banners list, both as Serializable, go in
   * under fixed keys. initVariables reads them back under the same keys, so this fragment needs
   * arguments set by this factory.
   */
  public static GoodsListFragment newInstance(String uids, ClassifyBean bean, ArrayList<GoodsBanner> banners) {
    Bundle bundle = new Bundle();
    bundle.putString(UIDS_KEY, uids);
    bundle.putSerializable(CLASSIFY_KEY, bean);
    bundle.putSerializable(BANNERS_KEY, banners);
    GoodsListFragment fragment = new GoodsListFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected void initVariables() {
    // Arguments written by newInstance are required here. Without them getArguments() returns null
    // and this line throws.
    classifyBean = (ClassifyBean) getArguments().getSerializable(CLASSIFY_KEY);
    banners = (ArrayList<GoodsBanner>) getArguments().getSerializable(BANNERS_KEY);
    uids = getArguments().getString(UIDS_KEY);
    userId = app.getSettings().getUid();
  }

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_goods_list, container, false);
  }

  @Override
  public void showMessage(int message) {
    // Only message code 0 reaches the base implementation; any other code is ignored.
    if (message == 0) {
      super.showMessage(message);
    }
  }

  @Override
  public void loadData() {
    EventTracker.pageGoodsClassify(context, classifyBean.getTypeId(), classifyBean.getTitle());
    goodsListView.setLayoutManager(new GridLayoutManager(context, 2));
    goodsHeader = new GoodsListHeader(context);
    goodsHeader.bind(classifyBean, banners, this);

    goodsAdapter = new GoodsItemAdapter(context, this);
    // goodsHeader is added by the header wrapper and loadMoreView by the outer load-more wrapper,
    // so the RecyclerView is given the outermost wrappedAdapter.
    headerAdapter = new lib.recycler.adapter.base.wrapper.HeaderAdapter<>(goodsAdapter);
    headerAdapter.addHeaderView(goodsHeader);
    loadMoreView = new LoadMoreView(context);
    wrappedAdapter = new lib.recycler.adapter.base.wrapper.LoadMoreAdapter<>(headerAdapter);
    wrappedAdapter.setLoadMoreView(loadMoreView);
    wrappedAdapter.setOnLoadMoreListener(new lib.recycler.adapter.base.wrapper.LoadMoreAdapter.LoadMoreListener() {
      @Override
      public void onLoadMore() {
        // Skipped until showGoods has set loaded, so the footer coming into view before items
        // arrive, or right after a notify, does not send another request.
        if (loaded) {
          loadGoods(page, false);
        }
      }
    });
    refreshFrame.setPtrHandler(new PtrDefaultHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Pull-to-refresh passes refresh=true, which lets loadGoods reset the footer even after
        // onNoMoreData.
        loadGoods(page, true);
      }
    });
    PtrRefreshHeader refreshHeader = new PtrRefreshHeader(context);
    refreshFrame.setHeaderView(refreshHeader);
    refreshFrame.setFooterView(new View(context));
    refreshFrame.addPtrUIHandler(refreshHeader);
    refreshFrame.disableWhenHorizontalMove(true);
    refreshFrame.setMode(PtrFrameLayout.Mode.REFRESH);
    goodsListView.setAdapter(wrappedAdapter);
    // Concatenating with "" turns a null uids into the string "null" rather than passing null.
    presenter.initGoods(uids + "", classifyBean.getTypeId(), page);
    // Posting, even with zero delay, runs autoRefresh after loadData returns, once the handler and
    // adapter are set. It then sends the first goods request through onRefreshBegin.
    refreshFrame.postDelayed(new Runnable() {
      @Override
      public void run() {
        refreshFrame.autoRefresh();
      }
    }, 0);
  }

  @Override
  public FeedPresenter2 createPresenter() {
    return new FeedPresenter2(this);
  }

  @Override
  protected void initViews() {
    // The cart icon starts from the stored message state; onMessagePushIn keeps it current
    // afterwards.
    if (FeedbackManager.getInstance().getMessageBean().getMessage().hasCartGoods()) {
      cartButton.setImageResource(R.mipmap.icon_cart_point);
    } else {
      cartButton.setImageResource(R.mipmap.icon_cart);
    }
    // The animator watches raw touches on the list to show or hide the up button; the scroll
    // listener in initListeners switches its direction.
    scrollHelper = new ViewVisibilityAnimator(upButton);
    goodsListView.setOnTouchListener(scrollHelper);
  }

  @Override
  public void onFeedClick(DataFeed feed) {
    EventTracker.clickGoodsItem(context, feed.getServerId(), feed.getCate() + "");
    GoodsDetailActivity.launch(getActivity(), feed.getServerId(), feed.getCate(), uids, 1000);
  }

  @Override
  public void onSortChanged(int sortType) {
    // Notifying first clears loaded and blocks load-more. The new sort is then stored, and
    // autoRefresh re-requests through onRefreshBegin with refresh=true.
    notifyAdapterChanged();
    page = sortType;
    refreshFrame.autoRefresh();
  }

  public void loadGoods(int sort, boolean refresh) {
    if (classifyBean != null) {
      // A refresh restarts from state 1, so a list that reached state 3 can load again. After
      // onNoMoreData a pull sets 1 and the request goes out, while a load-more in the same state
      // is dropped.
      if (refresh == true) {
        loadMoreView.setState(1);
      }
      // state 3: nothing more to load
      if (loadMoreView.getState() != 3) {
        // State 1 is set before every request. Errors later set 4 and onNoMoreData sets 3.
        loadMoreView.setState(1);
        presenter.requestGoods(uids + "", classifyBean.getTypeId(), sort, refresh);
      }
    }
  }

  @Override
  public void onNetworkError() {
    // State 4 does not block loadGoods; only 3 does, so the next load-more retries.
    loadMoreView.setState(4);
    refreshFrame.refreshComplete();
  }

  @Override
  public void showGoods(List<DataFeed> goodsItems, boolean first) {
    // A null list is ignored entirely, including the refresh indicator, which keeps running.
    if (goodsItems != null) {
      refreshFrame.refreshComplete();
      // first clears the old items so a refresh replaces the list instead of appending to it.
      if (first) {
        goodsAdapter.clear();
      }
      goodsAdapter.addItems(goodsItems);
      notifyAdapterChanged();
      // Set after notifyAdapterChanged, whose reset to false has already happened, so load-more is
      // enabled once items arrive.
      loaded = true;
    }
  }

  @Override
  public void dismissProgress() {
    super.dismissProgress();
  }

  @Override
  public void onNoMoreData() {
    loadMoreView.setState(3);
    refreshFrame.refreshComplete();
  }

  @Override
  public void appendGoods(List<DataFeed> goodsItems) {
    // Adds to the existing items without clearing. The notify leaves loaded false, so further
    // load-more waits for the next showGoods.
    goodsAdapter.addItems(goodsItems);
    notifyAdapterChanged();
  }


  public void notifyAdapterChanged() {
    // Clearing loaded blocks load-more until showGoods sets it again. The notify is posted 50 ms
    // later on the current thread's looper instead of running inside the caller.
    loaded = false;
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        wrappedAdapter.notifyDataSetChanged();
      }
    }, 50);
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {
      case R.id.btn_up:
        // Scrolls to the top and hides the button immediately, without waiting for the animator.
        goodsListView.smoothScrollToPosition(0);
        upButton.setVisibility(View.GONE);
        break;
      case R.id.btn_cart:
        // Unregistered users get the login popup instead of the cart page.
        if (app.getCurrentUser().isRegister()) {
          YouZanActivity.startWithParams(context, com.telvenor.BuildConfig.url("http://shop.example/yz/cart"), dataManager.getRegular(), "0", "");

        } else {
          PopupWindowLogin.showAsPopup(context, false);
        }
        break;
      default:
        break;

    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Delivered on the main thread, so the button image can be changed directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessagePushIn(MessageEvent event) {
    if (event.hasCartItems()) {
      cartButton.setImageResource(R.mipmap.icon_cart_point);
    } else {
      cartButton.setImageResource(R.mipmap.icon_cart);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // goodsHeader is only created in loadData, so lifecycle calls before that find it null.
    if (goodsHeader != null) {
      goodsHeader.pauseBanner();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (goodsHeader != null) {
      goodsHeader.startBanner();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // onStart runs on every return to the foreground. Checking first avoids a second registration,
    // which EventBus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onLoadError() {
    refreshFrame.refreshComplete();
    loadMoreView.setState(4);
  }

  @Override
  protected void initListeners() {
    upButton.setOnClickListener(this);
    cartButton.setOnClickListener(this);
    goodsListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The sum tracks distance from the start of scrolling. With a 600 px header, at 400 px
        // setReversed(true) is called, and at 700 px setReversed(false).
        scrollOffset += dy;
        scrollHelper.setReversed(scrollOffset <= goodsHeader.getMeasuredHeight());
      }
    });
  }
}
