/*
 * Page-state overlay built as a RelativeLayout that can be placed inside a screen's layout,
 * holding the same view_loading content as LoadingDialog: a loading area, a failure panel with a
 * reload button, and empty panels. The constructor inflates and binds the views and sets the top
 * inset. setStyle then picks which parts show and records the code for getStyle, while applyStyle,
 * setTipsTextView and the listener setters adjust the result afterward. Unlike the dialog, the
 * loading styles call playAnimations on the Loading child, and style 0 uses a translucent parent
 * background instead of window dimming.
 */
package com.telvenor.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.util.StatusBarUtil;

/**
 * 页面loading
 */

public class LoadingView extends RelativeLayout {

  /**
   * Codes for setStyle, matched there as literals 0 to 7 with the same state meanings as in
   * LoadingDialog, though the texts and colors differ.
   */
  public static final int STYLE_LOADING = 0;
  public static final int STYLE_GRAY_LOADING = 1;
  public static final int STYLE_CONTENT_LOADING = 2;
  public static final int STYLE_FAILED = 3;
  public static final int STYLE_FAILED_CONTENT = 4;
  public static final int STYLE_SEARCH_EMPTY = 5;
  public static final int STYLE_EMPTY = 6;
  public static final int STYLE_EMPTY_WITH_GO = 7;

  @BindView(R.id.relative_parent)
  RelativeLayout parentLayout;
  @BindView(R.id.frame_float)
  FrameLayout floatLayout;
  @BindView(R.id.frame_content)
  FrameLayout contentLayout;
  @BindView(R.id.linear_load_failed)
  LinearLayout failedLayout;
  @BindView(R.id.text_tips)
  TextView tipsTextView;
  @BindView(R.id.btn_reload)
  Button button;
  @BindView(R.id.btn_go)
  Button goButton;
  /**
   * setStyle calls playAnimations on this view for styles 0 to 2.
   */
  @BindView(R.id.hf_loading)
  Loading hfLoading;

  /**
   * Last code passed to setStyle, stored even when it matches no case.
   */
  private int style;

  /**
   * Used by setStyle to resolve the reload button's text color.
   */
  Context context;

  /**
   * Status bar height plus title bar height in pixels, truncated, e.g. 72 + 140.5f gives 212; it
   * is reapplied at the start of every setStyle.
   */
  int paddingTop;

  /**
   * The padding is cleared after setStyle because setStyle restores paddingTop first; isShowTitle
   * true therefore removes the inset for any style, and false keeps whatever setStyle chose.
   */
  public void applyStyle(int style,
      boolean isShowTitle) {
    setStyle(style);
    if (isShowTitle) {
      parentLayout.setPadding(0, 0, 0, 0);
    }
  }

  public int getStyle() {
    return style;
  }

  public LoadingView(Context context) {
    // Passes null attributes so views created in code and views inflated from XML share one setup
    // path.
    this(context, null);
  }

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // With this view as root, the layout is attached to it and the returned view is this view
    // itself, so binding against it finds the children.
    View view = inflate(context, R.layout.view_loading, this);
    ButterKnife.bind(this, view);
    paddingTop = (int) (StatusBarUtil.getStatusBarHeight(context) + getResources()
        .getDimension(R.dimen.title_bar_height));
    parentLayout.setPadding(0, paddingTop, 0, 0);
  }


  public void setGoListener(OnClickListener listener) {
    goButton.setOnClickListener(listener);
  }

  /**
   * setOnClickListener makes the button clickable; only styles 3 and 4 show it, and styles 5 to 7
   * hide it.
   */
  public void setRefreshListener(OnClickListener listener) {
    button.setOnClickListener(listener);

  }

  /**
   * Each case sets only part of the views, so the ones it skips keep the previous style's state;
   * codes outside 0 to 7 only store the code and reset the inset.
   */
  public void setStyle(int style) {
    this.style = style;
    parentLayout.setPadding(0, paddingTop, 0, 0);
    switch (style) {
      case 0:
        // A translucent parent stands in for window dimming, with the spinner box on the dialog
        // background.
        parentLayout.setBackgroundResource(R.color.transparent_7F);
        floatLayout.setBackgroundResource(R.drawable.bg_dialog);
        contentLayout.setBackgroundResource(R.color.transparent);
        failedLayout.setVisibility(View.GONE);
        floatLayout.setVisibility(View.VISIBLE);
        hfLoading.playAnimations();
        break;
      case 1:
        parentLayout.setBackgroundResource(R.color.gray_f7);
        floatLayout.setBackgroundResource(R.color.transparent);
        contentLayout.setBackgroundResource(R.color.transparent);
        failedLayout.setVisibility(View.GONE);
        floatLayout.setVisibility(View.VISIBLE);
        hfLoading.playAnimations();
        break;
      case 2:
        parentLayout.setBackgroundResource(R.color.transparent);
        floatLayout.setBackgroundResource(R.color.transparent);
        contentLayout.setBackgroundResource(R.color.gray_f7);
        failedLayout.setVisibility(View.GONE);
        floatLayout.setVisibility(View.VISIBLE);
        hfLoading.playAnimations();
        break;
      case 3:
        // Failure styles 3 and 4 differ only in whether the gray covers the whole parent or just
        // the content frame.
        parentLayout.setBackgroundResource(R.color.gray_f7);
        floatLayout.setBackgroundResource(R.color.transparent);
        contentLayout.setBackgroundResource(R.color.transparent);
        failedLayout.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.VISIBLE);
        floatLayout.setVisibility(View.GONE);
        goButton.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        button.setClickable(true);
        button.setBackgroundResource(R.drawable.btn_circle_gray55_hollow);
        button.setTextColor(ContextCompat.getColor(context, R.color.black_55));
        button.setText(R.string.reload);
        break;
      case 4:
        parentLayout.setBackgroundResource(R.color.transparent);
        floatLayout.setBackgroundResource(R.color.transparent);
        contentLayout.setBackgroundResource(R.color.gray_f7);
        failedLayout.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.VISIBLE);
        floatLayout.setVisibility(View.GONE);
        goButton.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        button.setClickable(true);
        button.setBackgroundResource(R.drawable.btn_circle_gray55_hollow);
        button.setTextColor(ContextCompat.getColor(context, R.color.black_55));
        button.setText(R.string.reload);
        break;
      case 5:
        // Search-empty: the reload button is hidden and the search_null text goes into the tip
        // instead.
        parentLayout.setBackgroundResource(R.color.transparent);
        floatLayout.setBackgroundResource(R.color.transparent);
        contentLayout.setBackgroundResource(R.color.gray_f7);
        failedLayout.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.VISIBLE);
        floatLayout.setVisibility(View.GONE);
        goButton.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        tipsTextView.setText(R.string.search_null);
        break;
      case 6:
        // Empty state: fixed tip text, no buttons, and the inset removed so the gray reaches the
        // top edge.
        parentLayout.setBackgroundResource(R.color.gray_f7);
        floatLayout.setBackgroundResource(R.color.transparent);
        contentLayout.setBackgroundResource(R.color.transparent);
        failedLayout.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.VISIBLE);
        floatLayout.setVisibility(View.GONE);
        goButton.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        tipsTextView.setText("还没有收藏哦");
        parentLayout.setPadding(0, 0, 0, 0);
        break;
      case 7:
        // Same as style 6 but with the go button shown; floatLayout's background is left as the
        // previous style set it.
        parentLayout.setBackgroundResource(R.color.gray_f7);
        contentLayout.setBackgroundResource(R.color.transparent);
        floatLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.VISIBLE);
        tipsTextView.setText("这里空空如也...");
        button.setVisibility(View.GONE);
        goButton.setVisibility(View.VISIBLE);
        parentLayout.setPadding(0, 0, 0, 0);
        break;
    }
  }

  /**
   * Overrides the tip; styles 5 to 7 set their own text, so call this after setStyle.
   */
  public void setTipsTextView(String tipsText) {
    tipsTextView.setText(tipsText);
  }

}
