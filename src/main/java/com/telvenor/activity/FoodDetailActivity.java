/*
 * Shows a food item's detail page: a header, an expandable list of content groups and related
 * feeds, a collect toggle and a share action. Data flows from the intent extras through
 * DataFormPresenter, which calls back into the FoodDetailView methods (showFood, showFeedList,
 * stopRefresh, onLoadFinishedNoMore) to fill the adapter. Type 11 turns on pull-up loading, which
 * requests more of the same flag data. Scrolling drives both the fading title bar and the
 * back-to-top button. Collect changes are sent to the presenter and reported to the caller as
 * RESULT_OK.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.SymptomMethodAdapter;
import com.telvenor.config.AppConfig;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.ShareInfo;
import com.telvenor.entity.eat.FoodBean;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.presenter2.DataFormPresenter;
import com.telvenor.ui.ViewVisibilityAnimator;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedActionHelper;
import com.telvenor.util.StatusBarUtil;
import com.telvenor.view.login.FoodDetailView;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.LoadMoreViewHolder;
import com.telvenor.widget.FoodDetailHeader;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.PopupWindowLogin;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.List;

public class FoodDetailActivity extends BaseMvpActivity<FoodDetailView, DataFormPresenter>
        implements FoodDetailView, DataFeedViewHolder.OnFeedClickListener, DataFeedViewHolder.OnAddCartListener,
        LoadMoreViewHolder.LoadMoreListener {

  /**
   * Intent extra keys shared by start and startFromFragment and read back in initData.
   */
  public static final String EXTRA_ID = "id";
  public static final String EXTRA_TYPE = "type";
  public static final String EXTRA_UID = "uid";


  @BindView(R.id.title_bar)
  HFTitleBar titleBar;
  @BindView(R.id.list_food)
  ExpandableListView foodListView;
  @BindView(R.id.linear_title)
  LinearLayout titleLinearLayout;
  @BindView(R.id.relative_food)
  RelativeLayout foodRelativeLayout;
  @BindView(R.id.check_collect)
  CheckBox collectCheckBox;
  @BindView(R.id.btn_up)
  ImageButton upButton;

  @BindView(R.id.ptr_frame)
  PtrClassicFrameLayout refreshFrame;

  String foodId;
  FoodDetailHeader header;
  SymptomMethodAdapter adapter;
  ViewVisibilityAnimator upButtonScrollListener;
  FoodBean food;
  ShareInfo shareInfo;
  /**
   * Content type from the intent, defaulting to 0. It selects the refresh mode and is passed to
   * the presenter and to tracking.
   */
  int type;
  String uid;

  /**
   * Used to open further detail pages from feed clicks. The result code lets callers refresh after
   * a collect change.
   */
  public static void start(Activity activity, String foodId, int type, String uid,
                           int requestCode) {
    Intent intent = new Intent(activity, FoodDetailActivity.class);
    intent.putExtra(EXTRA_ID, foodId);
    intent.putExtra(EXTRA_TYPE, type);
    intent.putExtra(EXTRA_UID, uid);

    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Same extras as start, but the result is delivered to the fragment rather than to the activity.
   */
  public static void startFromFragment(Fragment fragment, String foodId, int type, String uid,
                                       int requestCode) {
    Intent intent = new Intent(fragment.getContext(), FoodDetailActivity.class);
    intent.putExtra(EXTRA_ID, foodId);
    intent.putExtra(EXTRA_TYPE, type);
    intent.putExtra(EXTRA_UID, uid);

    fragment.startActivityForResult(intent, requestCode);
  }


  @Override
  public void initData() {
    super.initData();
    foodId = getIntent().getStringExtra(EXTRA_ID);
    type = getIntent().getIntExtra(EXTRA_TYPE, 0);
    uid = getIntent().getStringExtra(EXTRA_UID);
  }

  @Override
  public void loadData() {
    // Logs the page view once. Retries go straight to loadData2, so they are not tracked again.
    EventTracker.pageFoodDetail(context, foodId, type + "");
    loadData2();
  }

  @Override
  protected void setupViews() {
    setTranslucentForImageView(null);
    // Pads the title row down by the status bar height, because the translucent status bar lets
    // content draw beneath it.
    titleLinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
    header = new FoodDetailHeader(context);
    // The header is added before setAdapter, which older ListView versions require for header
    // views.
    foodListView.addHeaderView(header);
    adapter = new SymptomMethodAdapter(context, this);
    // Only type 11 gets pull-up paging. Every other type disables both pull directions.
    if (type == 11) {
      refreshFrame.setPtrHandler(new PtrDefaultHandler2() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {

        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
          // Passing false asks for the next page, whereas loadData2 passes true for the first
          // load.
          presenter.submitFlag(foodId, uid, false);
        }
      });
      refreshFrame.disableWhenHorizontalMove(true);
      refreshFrame.setMode(PtrFrameLayout.Mode.LOAD_MORE);
    } else {
      refreshFrame.setMode(PtrFrameLayout.Mode.NONE);
    }
    foodListView.setAdapter(adapter);
    // Expanding groups right away covers any groups the new adapter already has. Each data
    // callback expands again after content arrives.
    expandAllGroups();
    upButtonScrollListener = new ViewVisibilityAnimator(upButton);
    foodListView.setOnTouchListener(upButtonScrollListener);
  }

  @Override
  protected void inflateLayout() {
    setContentView(R.layout.activity_food);
  }

  @Override
  public void onRetry() {
    super.onRetry();
    loadData2();
  }

  @Override
  public void setListeners() {
    titleBar.setOnLeftClickListener(this);
    titleBar.setOnRightClickListener(this);
    upButton.setOnClickListener(this);
    foodListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes group clicks so groups cannot be collapsed by tapping.
        return true;
      }
    });
    foodListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {

      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                           int totalItemCount) {

        // The back-to-top animator is told when the list is at its first item.
        upButtonScrollListener.setReversed(firstVisibleItem == 0);

        // Fade the title bar in as the header scrolls out of view
        int imageWith = AppConfig.maxImageWidth;
        // header.getTop() is zero or negative once scrolled, so the absolute value grows as the
        // header leaves. For example, top -360 with maxImageWidth 720 gives -127, so alpha is 127.
        // Values above 255 are clamped below.
        int input = (int) (header.getTop() * 255 / (float) imageWith);
        int alpha = Math.abs(input);
        if (alpha == 0) {
          // mutate() gives this view its own drawable state, so changing alpha does not alter
          // other users of the same background resource.
          titleLinearLayout.getBackground().mutate().setAlpha(0);
          titleBar.getLineView().getBackground().mutate().setAlpha(0);
          titleBar.getTitleTextView()
                  .setTextColor(Color.argb(0, 0x33, 0x33,
                          0x33));
        } else if (alpha > 255) {
          titleLinearLayout.getBackground().mutate().setAlpha(255);
          titleBar.getLineView().getBackground().mutate().setAlpha(255);
          titleBar.getTitleTextView()
                  .setTextColor(Color.argb(255, 0x33, 0x33,
                          0x33));
        } else {
          titleLinearLayout.getBackground().mutate().setAlpha(alpha);
          titleBar.getLineView().getBackground().mutate().setAlpha(alpha);
          titleBar.getTitleTextView()
                  .setTextColor(Color.argb(alpha, 0x33, 0x33,
                          0x33));
        }

      }
    });

    collectCheckBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A click has already toggled the box, so for unregistered users it is flipped back before
        // the login popup appears, leaving the state unchanged.
        if (!application.getCurrentUser().isRegister()) {
          if (collectCheckBox.isChecked()) {
            collectCheckBox.setChecked(false);
          } else {
            collectCheckBox.setChecked(true);
          }
          PopupWindowLogin.showAsPopup(context, false);
        } else {
          setResult(RESULT_OK);
          EventTracker.pageFoodCollect(context, foodId, type + "");
          if (collectCheckBox.isChecked()) {
            // Sends the new collect state as 1 for checked and 0 for unchecked. setResult above
            // lets the opener know that collect state may have changed.
            presenter.fetchPage(foodId, type, 1);
          } else {
            presenter.fetchPage(foodId, type, 0);
          }
        }


      }
    });
  }

  public void expandAllGroups() {
    // The group count is re-read every time, so this must run after any adapter change that adds
    // groups.
    for (int i = 0; i < adapter.getGroupCount(); i++) {
      foodListView.expandGroup(i);
    }
  }

  @Override
  public DataFormPresenter createPresenter() {
    return new DataFormPresenter(this);
  }

  /**
   * Always loads the item itself. Type 11 also loads the first page of flag data.
   */
  public void loadData2() {
    presenter.submitItem(foodId, type, uid);
    if (type == 11) {
      presenter.submitFlag(foodId, uid, true);
    }
  }

  @Override
  public void onLoadMore(Object object) {
    // Adding null with true before requesting related items. The related feeds themselves arrive
    // later in showFeedList with cate 6.
    adapter.addRelatedFeeds(null, true);
    presenter.submitPair(foodId, uid);
  }

  @Override
  public void showFeedList(List<DataFeed> dataFeeds, int cate) {
    // Category 6 feeds go to the related section. Other feeds are appended as the main list and
    // end any pending pull-up.
    if (cate == 6) {
      adapter.addRelatedFeeds(dataFeeds, false);
      expandAllGroups();
    } else {
      adapter.addFeeds(dataFeeds);
      expandAllGroups();
      refreshFrame.refreshComplete();
    }
  }

  @Override
  public void onAddCart(DataFeed feed) {
    if (application.getCurrentUser().isRegister()) {
      FeedActionHelper.getInstance(context).addToCart(FoodDetailActivity.this, feed);
    } else {
      PopupWindowLogin.showAsPopup(context, false);
    }
  }

  @Override
  public void onFeedClick(DataFeed feed) {
    // Category 6 feeds open a goods detail page. Any other category opens another
    // FoodDetailActivity with that feed's id and category as type.
    if (feed.getCate() == 6) {
      GoodsDetailActivity
              .launch(FoodDetailActivity.this, feed.getServerId(), feed.getCate(), uid,
                      0);
      EventTracker.clickGoodsFromFoodDetail(context);
    } else {
      FoodDetailActivity
              .start(FoodDetailActivity.this, feed.getServerId(), feed.getCate(), uid,
                      0);
    }
  }

  @Override
  public void showFood(FoodBean food) {
    this.food = food;
    this.shareInfo = food.getShareInfo();
    titleBar.setTitle(food.getTitle());
    header.setContent(food);
    // Only isMark equal to 1 shows as collected. Every other value shows as not collected.
    if (food.getIsMark() == 1) {
      collectCheckBox.setChecked(true);
    } else {
      collectCheckBox.setChecked(false);
    }

    // A null or empty content list leaves the adapter's previous contents in place.
    if (food.getContent() != null && food.getContent().size() > 0) {
      adapter.setContents(food.getContent(), type);
      expandAllGroups();
    }
    refreshFrame.refreshComplete();

  }

  @Override
  public void stopRefresh() {
    refreshFrame.refreshComplete();
  }

  @Override
  public void onLoadFinishedNoMore() {
    // Once there is nothing more to load, pull-up is switched off entirely, and refreshComplete
    // ends any load still in progress.
    refreshFrame.setMode(PtrFrameLayout.Mode.NONE);
    refreshFrame.refreshComplete();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.btn_up:
        foodListView.smoothScrollToPosition(0);
        upButton.setVisibility(View.GONE);
        break;
      case R.id.frame_right:
        // Sharing waits until showFood has supplied both the item and its share info. Before that,
        // taps are ignored.
        if (food == null || shareInfo == null) {
          return;
        }
        ShareDialogFragment dialog = new ShareDialogFragment.ShareBuilder(context).setTitle(
                shareInfo.getTitle())
                .setText(shareInfo.getContent()).setUrl(shareInfo.getUrl())
                .setImage(food.getBackground()).build();
        dialog.show(getSupportFragmentManager(), ShareDialogFragment.tag);
        break;
    }
  }


  @Override
  public void onPageSelected2(int position) {
    super.onPageSelected2(position);
    // Position 1 maps to checked, and every other position to unchecked.
    if (position == 1) {
      collectCheckBox.setChecked(true);
    } else {
      collectCheckBox.setChecked(false);
    }
  }

  @Override
  public boolean isSwipeEnabled() {
    return true;
  }
}
