/*
 * Drives the home tab: a vertical list with a header and load-more footer, a pull-to-refresh
 * frame, a title bar that fades in as the header scrolls away, and a search bar that widens or
 * narrows. initViews builds the adapter chain, initListeners wires refresh, load-more, retry and
 * scroll handling, and loadData starts the first refresh and request. The presenter answers
 * through onHomeLoaded, onFeedsLoaded, onNoMoreData, onNetworkError and onCouponReceived.
 * Lifecycle callbacks pair banner playback and page analytics across onResume and onPause and
 * register with EventBus in onStart. On resume the fragment may also re-refresh on a new day, show
 * a cached or freshly fetched coupon, and prompt the health test dialog.
 */
package com.telvenor.fragment;

import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.activity.ArticleListActivity;
import com.telvenor.activity.BaseActivity;
import com.telvenor.activity.SearchActivity;
import com.telvenor.activity.SymptomDetailActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.activity.YouZanActivity;
import com.telvenor.adapter.HomeAdapter;
import com.telvenor.config.AppConfig;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.Tag;
import com.telvenor.entity.goods.CouponBean;
import com.telvenor.entity.home.HomeBean;
import com.telvenor.entity.symptom.Symptom;
import com.telvenor.event.CartUpdateEvent;
import com.telvenor.event.LoginEvent;
import com.telvenor.event.ProfileChangedEvent;
import com.telvenor.event.SettingsEvent;
import com.telvenor.event.SolarPageEvent;
import com.telvenor.presenter2.SessionPresenter;
import com.telvenor.view.login.HomeView;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedActionHelper;
import com.telvenor.util.FeedHelper;
import com.telvenor.util.StatusBarUtil;
import com.telvenor.util.SystemUtils;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.HomeArticleViewHolder;
import com.telvenor.viewholder.HomeGroupViewHolder;
import com.telvenor.viewholder.HomeHealthViewHolder;
import com.telvenor.viewholder.SymptomListChildViewHolder;
import com.telvenor.widget.CusPtrClassicFrameLayout;
import com.telvenor.widget.FixedRecyclerView;
import com.telvenor.widget.HomeHeader;
import com.telvenor.widget.LoadMoreView;
import com.telvenor.widget.LoadingView;
import com.telvenor.widget.PopupWindowLogin;
import com.telvenor.widget.PopupWindowTips;
import com.telvenor.widget.PtrRefreshHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends MvpFragment<HomeView, SessionPresenter> implements
        HomeView, DataFeedViewHolder.OnFeedClickListener, HomeArticleViewHolder.TagClickListener,
        HomeHealthViewHolder.PlanListener,
        DataFeedViewHolder.OnAddCartListener,
        SymptomListChildViewHolder.SymptomClickListener, HomeGroupViewHolder.MoreClickListener {
  /**
   * Passed to FeedHelper as the last argument when a feed is opened.
   */
  public static int HOME_REQUEST_CODE = 1000;
  public static int FEED_REQUEST_CODE = 1005;
  HomeHeader homeHeader;
  PtrRefreshHeader refreshHeader;
  @BindView(R.id.recycler_home)
  FixedRecyclerView homeRecyclerView;
  HomeAdapter homeAdapter;
  lib.recycler.adapter.base.wrapper.HeaderAdapter headerAdapter;
  lib.recycler.adapter.base.wrapper.LoadMoreAdapter wrappedAdapter;
  LoadMoreView loadMoreView;
  @BindView(R.id.view_line)
  View lineView;
  @BindView(R.id.loading_view)
  LoadingView loadingView;
  @BindView(R.id.frame_parent)
  FrameLayout parentFrameLayout;
  PopupWindowTips tipsPopup;
  TwoStepDialogFragment twoStepDialog;
  @BindView(R.id.ptr_frame)
  CusPtrClassicFrameLayout refreshFrame;
  /**
   * Five dp converted to pixels in initViews; the search bar margins are multiples of it.
   */
  int margin;
  @BindView(R.id.frame_title)
  FrameLayout titleFrameLayout;
  @BindView(R.id.linear_search)
  LinearLayout searchLayout;
  @BindView(R.id.text_search)
  TextView searchTextView;
  /**
   * Set once home data arrives and never cleared here, so afterwards load-more depends only on the
   * footer state.
   */
  boolean loaded = false;
  /**
   * Set when the refresh header reports a pull-down. While it is true, onRefreshBegin ends the
   * refresh without requesting, and only setRefreshing clears it.
   */
  private boolean refreshing = false;
  private TransitionSet transitionSet;
  /**
   * Lets the first onResume skip the new-day refresh, since loadData already starts one.
   */
  private boolean firstResume = true;
  /**
   * Coupon per user id, kept from onCouponReceived until its dialog is closed.
   */
  SparseArray<CouponBean> couponCache = new SparseArray<>();
  /**
   * True after expandSearchBar ran from scrolling and false after shrinkSearchBar, so neither
   * repeats on each scroll event.
   */
  boolean searchCompact = false;

  private void shrinkSearchBar() {
    searchTextView.setText("搜索");
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) searchLayout.getLayoutParams();
    layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
    // Margins are three times margin at the sides and twice at top and bottom, i.e. 15 dp and 10
    // dp; expandSearchBar uses the same values and changes only width and label.
    layoutParams.setMargins(margin * 3, margin * 2, margin * 3, margin * 2);
    searchLayout.setLayoutParams(layoutParams);
    beginTransition(searchLayout);
  }

  private void expandSearchBar() {
    searchTextView.setText("食材 文章 好物 症状等");
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) searchLayout.getLayoutParams();
    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
    layoutParams.setMargins(margin * 3, margin * 2, margin * 3, margin * 2);
    searchLayout.setLayoutParams(layoutParams);

    beginTransition(searchLayout);
  }

  @Override
  protected void initVariables() {

  }

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_home, container, false);
  }

  /**
   * Any message code is shown through the loading view, whose retry click calls refreshHome.
   */
  @Override
  public void showMessage(int message) {
    loadingView.applyStyle(message, true);
    loadingView.setVisibility(View.VISIBLE);
  }

  @Override
  protected void loadData() {
    EventTracker.pageHome(context);
    // autoRefresh reaches onRefreshBegin, which calls requestHomeData unless refreshing is set, in
    // addition to the direct call below.
    refreshFrame.postDelayed(new Runnable() {
      @Override
      public void run() {
        refreshFrame.autoRefresh();
      }
    }, 0);
    requestHomeData();
  }

  @Override
  public SessionPresenter createPresenter() {
    return new SessionPresenter(this);
  }

  @Override
  public void onTagClick(Tag tag) {
    ArticleListActivity.startFromContext(context, tag.getTagTitle());
  }

   public void requestHomeData() {
    // State 1 marks the footer busy; onNoMoreData later sets 3 and onNetworkError sets 4.
    loadMoreView.setState(1);
    presenter.loadHome(0);

  }

  public void refreshHome() {
    requestHomeData();
  }

  public void stopRefresh() {
    refreshFrame.refreshComplete();
  }

  @Override
  public void showTip(int location[], String tip) {
    tipsPopup.showAt(parentFrameLayout, location, tip);
  }

  /**
   * Posted 50 ms later on the current thread's looper rather than notifying inside the caller.
   */
  public void notifyHomeChanged() {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        wrappedAdapter.notifyDataSetChanged();
      }
    }, 50);
  }

  public void setRefreshing(boolean refreshing) {
    this.refreshing = refreshing;
  }

  @Override
  public void onHomeLoaded(HomeBean bean, int page) {
    // A null bean leaves the list and refresh state unchanged.
    if (bean != null) {
      refreshFrame.refreshComplete();
      // Solar page data goes out to other subscribers before the header and adapter take the bean.
      EventBus.getDefault().post(new SolarPageEvent(bean.getSolarPageBean()));
      homeHeader.setContent(bean);
      homeAdapter.setHomeBean(bean);
      notifyHomeChanged();
      loaded = true;
    }
  }

    @Override
  public void onAddCart(DataFeed dataFeed) {
    if (app.getCurrentUser().isRegister()) {

      FeedActionHelper.getInstance(context).addToCart((BaseActivity) getActivity(), dataFeed);
    } else {
      PopupWindowLogin.showAsPopup(context, false);
    }
  }

  @Override
  public void onFeedsLoaded(List<DataFeed> feedBeanList) {
    // Null or empty pages are ignored and do not end the refresh.
    if (feedBeanList != null && feedBeanList.size() > 0) {
      refreshFrame.refreshComplete();
      homeAdapter.appendArticles(feedBeanList);
      notifyHomeChanged();
    }

  }

  @Override
  public void onExpandedChanged(boolean expanded) {
    wrappedAdapter.notifyDataSetChanged();
  }

  @Override
  public void onMoreClick(Integer type) {
    // type is unboxed for these comparisons, so null throws. 2 switches the host to tab 3 and
    // needs a TabHostActivity host, 0 toggles the expanded section, and other values do nothing.
    if (type == 2) {
      TabHostActivity hostActivity = (TabHostActivity) getActivity();
      hostActivity.selectTab(3);
    } else if (type == 0) {
      homeAdapter.toggleExpanded();
      notifyHomeChanged();
    }
  }

  public void showHealthTestDialog() {
    // A new dialog is created only when none exists or the last one is not visible, so repeated
    // resumes do not stack dialogs.
    if (twoStepDialog == null || !twoStepDialog.isVisible()) {
      twoStepDialog = new TwoStepDialogFragment();
      twoStepDialog.setCancelableOnTouchOutside(false);
      twoStepDialog.show(getChildFragmentManager(), TwoStepDialogFragment.TAG);
    }
  }

  @Override
  public void onSymptomClick(Symptom symptom) {
    SymptomDetailActivity.launch(context, symptom.getHarassmentId());
  }

  @Override
  public void initViews() {
    // Top padding of the status bar height keeps the title content below the status bar.
    titleFrameLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
    margin = DensityUtils.dp2px(context, 5.0F);
    LinearLayoutManager llm = new LinearLayoutManager(context);
    llm.setOrientation(LinearLayout.VERTICAL);
    homeRecyclerView.setLayoutManager(llm);
    homeAdapter = new HomeAdapter(context, this);


    refreshHeader = new PtrRefreshHeader(context);
    refreshHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f7));
    refreshFrame.setHeaderView(refreshHeader);
    // The refresh animation lasts at least 1000 ms even when data returns sooner.
    refreshFrame.setLoadingMinTime(1000);
    refreshFrame.addPtrUIHandler(refreshHeader);

    homeHeader = new HomeHeader(context);
    headerAdapter = new lib.recycler.adapter.base.wrapper.HeaderAdapter<>(homeAdapter);
    headerAdapter.addHeaderView(homeHeader);
    loadMoreView = new LoadMoreView(context);
    wrappedAdapter = new lib.recycler.adapter.base.wrapper.LoadMoreAdapter<>(headerAdapter);
    wrappedAdapter.setLoadMoreView(loadMoreView);
    // Full-width footer so the load-more view spans the list.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    loadMoreView.setLayoutParams(layoutParams);

    homeRecyclerView.setAdapter(wrappedAdapter);
    tipsPopup = new PopupWindowTips(context);

  }

  @Override
  public void onFeedClick(DataFeed feed) {
    FeedHelper.openFeedFromFragment(this, feed, HOME_REQUEST_CODE);
  }

  @Override
  public void onNetworkError() {
    // State 4 still lets load-more retry; only state 3 blocks it.
    loadMoreView.setState(4);
    refreshFrame.refreshComplete();
  }

  @Override
  public void dismissProgress() {
    loadingView.setVisibility(View.GONE);
  }

  @Override
  public void onNoMoreData() {
    loadMoreView.setState(3);
    refreshFrame.refreshComplete();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe
  public void onLoginSuccess(LoginEvent event) {
    refreshHome();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (homeHeader != null) {
      homeHeader.pauseBanner();
    }
    // Pairs with onPageStart in onResume under the same page name.
    AnalyticsUtil.onPageEnd("首页");
  }

  @Subscribe
  public void onRefresCoupon(CartUpdateEvent event) {

    // When incrementCouponCount returns true, a coupon already cached for the current user opens
    // its URL directly. Otherwise the presenter fetches one and onCouponReceived shows it.
    // onResume runs the same branch.
    if (dataManager.incrementCouponCount(app.getCurrentUser().getUid() + "")) {
      if (couponCache.get(app.getCurrentUser().getUid()) != null) {
        YouZanActivity.startWithUrl(context, couponCache.get(app.getCurrentUser().getUid()).getUrl());

      } else {
        presenter.fetchCoupon();
      }
    }
  }

  @Subscribe
  public void onRefresHome(ProfileChangedEvent event) {

    refreshHome();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Later resumes refresh only when SystemUtils reports a new day; the first resume is left to
    // loadData.
    if (!firstResume && SystemUtils.isNewDay(context)) {
      refreshFrame.postDelayed(new Runnable() {
        @Override
        public void run() {

          refreshFrame.autoRefresh();
        }
      }, 0);
    }
    if (firstResume) {
      firstResume = false;
    }
    if (dataManager.incrementCouponCount(app.getCurrentUser().getUid() + "")) {
      if (couponCache.get(app.getCurrentUser().getUid()) != null) {
        YouZanActivity.startWithUrl(context, couponCache.get(app.getCurrentUser().getUid()).getUrl());

      } else {
        presenter.fetchCoupon();
      }
    }
    if (homeHeader != null) {
      homeHeader.startBanner();
    }
    // Users without a health test see the dialog on each resume; showHealthTestDialog prevents
    // duplicates.
    if (!app.getCurrentUser().isHealthTest()) {
      showHealthTestDialog();
    }


    AnalyticsUtil.onPageStart("首页");
  }

  @Override
  public void onStart() {
    super.onStart();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onCouponReceived(CouponBean couponBean) {
    // Cached under the current user id so a later trigger reopens it without fetching. Closing the
    // dialog removes it, so the next trigger fetches again.
    couponCache.put(app.getCurrentUser().getUid(), couponBean);
    CouponDialogFragment.show(getFragmentManager(), couponBean, new CouponDialogFragment.OnCloseListener() {
      @Override
      public void onClose() {
        couponCache.remove(app.getCurrentUser().getUid());
      }
    });
  }

  @Override
  protected void initListeners() {

    searchLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        SearchActivity.start(context, 0);
        EventTracker.clickSearch(context, "首页");
      }
    });

    refreshFrame.setPtrHandler(new PtrDefaultHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

        // After a header-reported pull-down, refreshing is true and the refresh ends at once
        // without a request.
        if (!refreshing) {
          requestHomeData();
        } else {
          refreshFrame.refreshComplete();
        }
      }
    });

    refreshHeader.setOnPullDownListener(new PtrRefreshHeader.OnPullDownListener() {
      @Override
      public void onPullDown() {
        // Marks the pull so onRefreshBegin skips loading, notifies SettingsEvent subscribers, and
        // jumps the list to the top.
        refreshing = true;
        EventBus.getDefault().post(new SettingsEvent());
        homeRecyclerView.scrollToPosition(0);

      }

    });
    wrappedAdapter.setOnLoadMoreListener(new lib.recycler.adapter.base.wrapper.LoadMoreAdapter.LoadMoreListener() {
      @Override
      public void onLoadMore() {
        // state 3: nothing more to load
        if (loadMoreView.getState() != 3 && loaded) {
          // Waits for the first onHomeLoaded; after that only state 3 stops further feed pages.
          loadMoreView.setState(1);
          presenter.loadMoreFeeds();
        }

      }

    });

    loadingView.setRefreshListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        HomeFragment.this.refreshHome();
      }
    });

    homeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Divisor for the fade. With a height of 1000 and the header's top at -400, alpha is 102.
        int height = AppConfig.maxImageWidth;

        // title bar fades in as the header scrolls away
        int alpha = Math.abs((int) (homeHeader.getTop() * 255.0F / height));
        if (alpha != 0) {
          // Values above 255 are clamped. mutate() gives these views their own drawable state, so
          // other users of the same background keep their alpha.
          if (alpha > 255) {
            titleFrameLayout.getBackground().mutate().setAlpha(255);
            lineView.getBackground().mutate().setAlpha(255);
          } else {
            titleFrameLayout.getBackground().mutate().setAlpha(alpha);
            lineView.getBackground().mutate().setAlpha(alpha);
          }
        } else {
          titleFrameLayout.getBackground().mutate().setAlpha(0);
          lineView.getBackground().mutate().setAlpha(0);
        }
        // Expands above 200 and shrinks below 55, with no change between, so small scrolls near
        // one threshold do not flip the bar back and forth.
        if (alpha > 200) {
          if (!searchCompact) {
            expandSearchBar();
            searchCompact = true;
          }
        }
        if (alpha < 55) {
          if (searchCompact) {
            shrinkSearchBar();
            searchCompact = false;
          }
        }

      }
    });

  }

  void beginTransition(ViewGroup viewGroup) {
    // Transitions need KitKat; each call creates a fresh 300 ms AutoTransition, and older versions
    // apply the new size at once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      transitionSet = new AutoTransition();
      transitionSet.setDuration(300);
      TransitionManager.beginDelayedTransition(viewGroup, transitionSet);
    }
  }

  /**
   * Reports the pull-down flag set in onPullDown and cleared only through setRefreshing.
   */
  public boolean isRefreshing() {
    return refreshing;
  }
}
