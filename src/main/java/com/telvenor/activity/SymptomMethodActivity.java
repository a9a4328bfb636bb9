/*
 * Shows one method screen: a header bound to the method and its video view, an expandable list of
 * content groups that are kept expanded and cannot be collapsed, and a pull-up footer for paging.
 * The id and type travel as intent extras from the static starters; initData reads them before
 * loadData passes them to the presenter. The presenter answers through showMethod,
 * onCommentsLoaded, onLoadFailed, onCommentSuccess, onCommentFailed and onPageSelected2, while
 * hasMore and loadMoreView together decide whether a pull-up issues another request. The collect
 * checkbox, share button, up button and back key are handled by listeners set in setListeners.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.CommentExpandableAdapter;
import com.telvenor.config.AppConfig;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.comment.CommentBean;
import com.telvenor.entity.comment.CommentRoot;
import com.telvenor.entity.method.SymptomMethod;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.presenter2.DietPresenter;
import com.telvenor.ui.ViewVisibilityAnimator;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedActionHelper;
import com.telvenor.util.FeedHelper;
import com.telvenor.util.ShareHelper;
import com.telvenor.util.StatusBarUtil;
import com.telvenor.view.login.CommentView;
import com.telvenor.view.login.EatView;
import com.telvenor.viewholder.CommentGroupViewHolder;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.widget.CustomVideoView;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.LoadMoreView;
import com.telvenor.widget.PopupWindowComment;
import com.telvenor.widget.PopupWindowLogin;
import com.telvenor.widget.SymptomMethodHeader;
import com.telvenor.widget.SymptomMethodVideoHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

public class SymptomMethodActivity extends BaseMvpActivity<EatView, DietPresenter> implements EatView, CommentView, SymptomMethodVideoHeader.VideoPlaybackListener, CommentGroupViewHolder.FilterSelectListener, PopupWindowComment.OnSendCommentListener, DataFeedViewHolder.OnAddCartListener, DataFeedViewHolder.OnFeedClickListener {
  /**
   * Keys shared by the starters and initData; a missing type extra is read as 0.
   */
  public static final String EXTRA_METHOD_ID = "methodId";
  public static final String EXTRA_METHOD_TYPE = "methodType";

  @BindView(R.id.title_bar)
  HFTitleBar titleBar;
  @BindView(R.id.title_bar1)
  HFTitleBar titleBar1;
  @BindView(R.id.list_symptom_method)
  ExpandableListView methodListView;
  CommentExpandableAdapter adapter;
  @BindView(R.id.linear_title)
  LinearLayout titleLinearLayout;
  @BindView(R.id.linear_list)
  LinearLayout listLinearLayout;

  @BindView(R.id.ptr_frame)
  PtrClassicFrameLayout refreshFrame;
  LoadMoreView loadMoreView;

  String methodId;
  int methodType;
  SymptomMethodHeader header;

  @BindView(R.id.check_collect)
  CheckBox collectCheckBox;

  @BindView(R.id.video_view)
  CustomVideoView videoView;
  @BindView(R.id.relative_method)
  RelativeLayout methodRelativeLayout;


  boolean hasMore = true;
  SymptomMethod method;
  ViewVisibilityAnimator upButtonController;
  @BindView(R.id.btn_up)
  ImageButton upButton;

  PopupWindowComment commentPanel;

  /**
   * The caller gets RESULT_OK in its onActivityResult when a registered user toggles collect.
   */
  public static void startFromActivity(Activity activity, String id, int type, int requestCode) {
    Intent intent = new Intent(activity, SymptomMethodActivity.class);
    intent.putExtra(EXTRA_METHOD_ID, id);
    intent.putExtra(EXTRA_METHOD_TYPE, type);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Opens a method of the plans (its id and type) for a result, as startFromActivity does.
   */
  public static void launch(android.support.v4.app.FragmentActivity activity, int requestCode, com.telvenor.model.planv3.MethodModelV3 method, boolean fromPlan) {
    // TextUtils.isEmpty is true for null or "", so both give type 0, matching the initData
    // default; any other string must parse as an int, e.g. "4" gives 4, and a non-numeric one
    // throws NumberFormatException.
    startFromActivity(activity, method.methodId, android.text.TextUtils.isEmpty(method.methodType) ? 0 : Integer.parseInt(method.methodType), requestCode);
  }

  /**
   * Same extras as startFromActivity, but the result is delivered to the fragment's
   * onActivityResult.
   */
  public static void startFromFragment(Fragment fragment, String id, int type, int requestCode) {
    Intent intent = new Intent(fragment.getContext(), SymptomMethodActivity.class);
    intent.putExtra(EXTRA_METHOD_ID, id);
    intent.putExtra(EXTRA_METHOD_TYPE, type);
    fragment.startActivityForResult(intent, requestCode);
  }

  @Override
  public void onCommentSuccess(CommentBean commentBean) {
    // Reopens paging that an empty page may have closed, then repeats the same presenter call used
    // by loadData and load-more.
    hasMore = true;
    loadMoreView.setHasMore(true);
    presenter.saveDiet(methodId, methodType);
    commentPanel.clearContent();
    showToast("评论成功");
  }

  @Override
  public void initData() {
    super.initData();
    methodId = getIntent().getStringExtra(EXTRA_METHOD_ID);
    methodType = getIntent().getIntExtra(EXTRA_METHOD_TYPE, 0);
  }

  @Override
  public void loadData() {
    // methodType + "" turns the int into the string form the tracker takes.
    EventTracker.pageSymptomMethod(context, methodId, methodType + "");
    presenter.loadDiet(methodId, methodType);
    presenter.saveDiet(methodId, methodType);
  }


  @Override
  protected void setupViews() {
    setTranslucentForImageView(null);
    commentPanel = new PopupWindowComment(this, this);
    // Pushes the title bar below the status bar, which setTranslucentForImageView lets content
    // draw under.
    titleLinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
    loadMoreView = new LoadMoreView(context);
    // The footer is both the footer view and a UI handler so it follows the pull state.
    refreshFrame.setFooterView(loadMoreView);
    refreshFrame.addPtrUIHandler(loadMoreView);
    refreshFrame.setPtrHandler(new PtrDefaultHandler2() {

      // Loads the next page of comments while there are more to load
      @Override
      public void onLoadMoreBegin(PtrFrameLayout frame) {
        if (hasMore) {
          presenter.saveDiet(methodId, methodType);
        } else {
          // With nothing left to load, the pull ends at once so the footer does not stay in its
          // loading state.
          frame.refreshComplete();
        }

      }

      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {

      }
    });
    // Pull-up stays off until the first non-null comment response switches the mode to LOAD_MORE.
    refreshFrame.setMode(PtrFrameLayout.Mode.NONE);

    header = new SymptomMethodHeader(this);
    // The header is added before setAdapter, which older platform versions require.
    methodListView.addHeaderView(header);
    adapter = new CommentExpandableAdapter(context, this);
    methodListView.setAdapter(adapter);
    // Runs again in showMethod and onCommentsLoaded, because groups that arrive later start
    // collapsed.
    expandAllGroups();
    upButtonController = new ViewVisibilityAnimator(upButton);
    methodListView.setOnTouchListener(upButtonController);
  }

  @Override
  public void onPlayRequested() {
    videoView.setVisibility(View.VISIBLE);
    methodRelativeLayout.setVisibility(View.GONE);
  }


  @Override
  protected void inflateLayout() {
    setContentView(R.layout.activity_symptom_method);
  }

  @Override
  public void onRetry() {
    super.onRetry();
    // Clears the end-of-list state and reissues both loadData calls, without the page tracking
    // event.
    hasMore = true;
    loadMoreView.setHasMore(true);
    presenter.loadDiet(methodId, methodType);
    presenter.saveDiet(methodId, methodType);
  }

  @Override
  public void onPlayPrepared() {
    videoView.setVisibility(View.GONE);
    methodRelativeLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onCommentsLoaded(CommentRoot commentRoot) {
    // A null root leaves the mode unchanged, but the footer is still completed below.
    if (commentRoot != null) {
      refreshFrame.setMode(PtrFrameLayout.Mode.LOAD_MORE);
      expandAllGroups();
      // A null or empty list marks the end, so later pull-ups only complete without a request.
      if (commentRoot.getLists() == null || commentRoot.getLists().size() <= 0) {
        loadMoreView.setHasMore(false);
        hasMore = false;
      }
    }
    refreshFrame.refreshComplete();
  }

  @Override
  public void setListeners() {
    titleBar.setOnLeftClickListener(this);
    titleBar.setOnRightClickListener(this);
    titleBar1.setOnLeftClickListener(this);
    titleBar1.setOnRightClickListener(this);
    upButton.setOnClickListener(this);
    methodListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so groups can never be collapsed.
        return true;
      }
    });
    methodListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {

      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True while the header row at position 0 is still visible.
        upButtonController.setReversed(firstVisibleItem == 0);
        // Fade the title bar in as the header scrolls out of view
        int max = AppConfig.maxImageWidth;
        // The header's top goes negative as it scrolls up and is scaled against
        // AppConfig.maxImageWidth; e.g. with a max of 750, a top of -375 gives -127 and alpha 127,
        // and -900 gives -306, which is capped at 255 below.
        int top = (int) (header.getTop() * 255.0f / max);
        int alpha = Math.abs(top);
        if (alpha != 0) {
          if (alpha > 255) {
            // mutate() keeps the alpha change from reaching other views that share the same
            // drawable state.
            titleLinearLayout.getBackground().mutate().setAlpha(255);
            titleBar.getLineView().getBackground().mutate().setAlpha(255);
            // Title text stays gray 51,51,51 with the same alpha as the background.
            titleBar.getTitleTextView().setTextColor(Color.argb(255, 51, 51, 51));
          } else {
            titleLinearLayout.getBackground().mutate().setAlpha(alpha);
            titleBar.getLineView().getBackground().mutate().setAlpha(alpha);
            titleBar.getTitleTextView().setTextColor(Color.argb(alpha, 51, 51, 51));

          }
        } else {
          titleLinearLayout.getBackground().mutate().setAlpha(0);
          titleBar.getLineView().getBackground().mutate().setAlpha(0);
          titleBar.getTitleTextView().setTextColor(Color.argb(0, 51, 51, 51));
        }
      }
    });
    collectCheckBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The CheckBox has already toggled before onClick runs, so the flip below restores its
        // previous state.
        if (!application.getCurrentUser().isRegister()) {
          // Undo the toggle and ask the user to log in
          if (collectCheckBox.isChecked()) {
            collectCheckBox.setChecked(false);
          } else {
            collectCheckBox.setChecked(true);
          }
          PopupWindowLogin.showAsPopup(context, false);
        } else {
          // The request is sent with 1 when checked and 0 when unchecked, the same values
          // onPageSelected2 maps back to the checkbox.
          setResult(RESULT_OK);
          EventTracker.clickMethodCollect(context, methodId, methodType + "");
          if (collectCheckBox.isChecked()) {
            presenter.openEatDetail(methodId, methodType, 1);
          } else {
            presenter.openEatDetail(methodId, methodType, 0);
          }
        }
      }
    });
  }

  public void expandAllGroups() {
    // Expands every group the adapter reports; with no groups yet the loop does nothing.
    for (int i = 0; i < adapter.getGroupCount(); i++) {
      methodListView.expandGroup(i);
    }
  }

  @Override
  public DietPresenter createPresenter() {
    return new DietPresenter(this, this);
  }

  @Override
  public void onAddCart(DataFeed data) {
    if (application.getCurrentUser().isRegister()) {
      FeedActionHelper.getInstance(context).addToCart(this, data);
    } else {
      PopupWindowLogin.showAsPopup(context, false);
    }
  }

  @Override
  public void onFeedClick(DataFeed data) {
    // Only cate 6 adds the extra tracking event; every feed is then opened the same way.
    if (data.getCate() == 6) {
      EventTracker.clickGoodsFromSymptomMethod(context);
    }
    FeedHelper.openFeed(this, data, 0);
  }

  @Override
  public void onClickSend(CommentBean commentBean) {
    // Forwards the panel's bean fields to the presenter; the outcome returns through
    // onCommentSuccess or onCommentFailed.
    presenter.saveEatNote(commentBean.getServerId(), commentBean.getCate(), commentBean.getCommentId(), commentBean.getReplyCache());
  }

  @Override
  public void onLoadFailed() {
    // Puts the footer in its failed state and ends the pull indicator.
    loadMoreView.setIsFailed(true);
    refreshFrame.refreshComplete();
  }

  @Override
  public boolean isSwipeEnabled() {
    return true;
  }

  @Override
  public void onClick(View v) {
    // The base class handles any other ids first, including the title bar clicks set in
    // setListeners.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.btn_up:
        upButton.setVisibility(View.GONE);
        methodListView.smoothScrollToPosition(0);
        break;
      case R.id.frame_right:
        // method stays null until showMethod receives a non-null method, so sharing before that
        // does nothing.
        if (method != null) {
          new ShareDialogFragment.ShareBuilder(context)
              .setTitle(method.getMethodName())
              .setText(method.getMethodContent())
              .setUrl(ShareHelper.buildShareUrl(method.getMethodId(), method.getMethodType()))
              .setImage(method.getImg())
              .build()
              .show(getSupportFragmentManager(), ShareDialogFragment.tag);
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // In landscape, back hides the video, restores the method layout, stops playback and consumes
    // the key; otherwise it finishes. Any key not consumed returns false without reaching super.
    if (keyCode == KeyEvent.KEYCODE_BACK) {

      // In landscape video playback, back leaves the video instead of the screen
      if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        videoView.setVisibility(View.GONE);
        methodRelativeLayout.setVisibility(View.VISIBLE);
        header.stopVideo();
        return true;
      } else {
        finish();
      }
    }
    return false;
  }

  @Override
  public void onCommentFailed() {
    showToast("评论失败");
  }

  @Override
  public void onPageSelected2(int type) {
    super.onPageSelected2(type);

    // Type 1 means collected; any other value clears the checkbox.
    if (type == 1) {
      collectCheckBox.setChecked(true);
    } else {
      collectCheckBox.setChecked(false);
    }
  }

  @Override
  public void showMethod(SymptomMethod method) {
    if (method != null) {
      this.method = method;
      // isMark 1 checks the box; any other value clears it.
      if (method.getIsMark() == 1) {
        collectCheckBox.setChecked(true);
      } else {
        collectCheckBox.setChecked(false);
      }
      titleBar.setTitle(method.getMethodName());
      titleBar1.setTitle(method.getMethodName());
      // Passing this makes the header report playback through onPlayRequested and onPlayPrepared.
      header.bindMethod(method, videoView, this);

      adapter.setContents(method.getContent());
      // Type 4 uses titleBar1 and hides the fading title, so the list itself is padded below the
      // status bar; other types overlay the fading title and clear that padding.
      if(method.getMethodType() == 4){
        titleBar1.setVisibility(View.VISIBLE);
        titleLinearLayout.setVisibility(View.GONE);
        listLinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
      } else {
        titleBar1.setVisibility(View.GONE);
        titleLinearLayout.setVisibility(View.VISIBLE);
        listLinearLayout.setPadding(0, 0, 0, 0);
      }
      expandAllGroups();
    }
  }

  @Override
  public void onFilterSelected(int i) {
    // Each filter pick builds a new bean for this method, and i becomes the comment type of the
    // panel.
    commentPanel.setComment(new CommentBean(methodType, methodId, 0));
    commentPanel.setCommentType(i);
    commentPanel.show();
  }



}
