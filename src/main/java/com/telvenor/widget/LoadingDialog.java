/*
 * Full-screen dialog that shows one of eight page states over a shared layout: a loading area, a
 * failure panel with a reload button, or empty-result panels with an optional go button. The
 * constructor inflates view_loading, binds its views through ButterKnife and pushes the content
 * below the status bar and title bar. setStyle then switches the visibility and backgrounds of
 * those views for the chosen state, while setRefreshListener, setGoListener and setButtonText wire
 * or relabel the two buttons. Only the loading style dims the window behind. Every setStyle call
 * first clears the dim and restores the top padding, so one instance can be switched between
 * styles repeatedly.
 */
package com.telvenor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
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

public class LoadingDialog extends Dialog {

  /**
   * Style codes for setStyle, whose switch matches the same literal values 0 to 7, so changing a
   * constant here without changing its case breaks the mapping.
   */
  public static final int STYLE_LOADING = 0;
  public static final int STYLE_GRAY_LOADING = 1;
  public static final int STYLE_CONTENT_LOADING = 2;
  public static final int STYLE_FAILED = 3;
  public static final int STYLE_FAILED_CONTENT = 4;
  public static final int STYLE_SEARCH_EMPTY = 5;
  public static final int STYLE_EMPTY = 6;
  public static final int STYLE_EMPTY_WITH_GO = 7;

  /**
   * Assigned by ButterKnife.bind in the constructor and left package-private so the binding class
   * in this package can set them directly.
   */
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

  Context context;

  /**
   * Top inset for parentLayout in pixels: status bar height plus title bar height, truncated to
   * int, e.g. 72 + 140.5f gives 212; styles 6 and 7 drop it to zero.
   */
  int paddingTop;

  /**
   * 背景变暗
   */
  private void applyDim() {
    // dimAmount only darkens what lies behind when FLAG_DIM_BEHIND is set, so both are applied;
    // 0.6 darkens it by 60 percent.
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.dimAmount = 0.6f;
    getWindow().setAttributes(lp);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
  }

  /**
   * 清除背景变暗效果
   */
  private void clearDim() {
    // FLAG_DIM_BEHIND stays set, but with dimAmount 0 nothing behind is darkened.
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.dimAmount = 0.0f;
    getWindow().setAttributes(lp);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
  }

  /**
   * Relabels the reload button; setStyle overwrites this text in styles 3 to 6, so call it after
   * setStyle.
   */
  public void setButtonText(String text) {
    button.setText(text);
  }

  public LoadingDialog(Context context) {
    super(context, R.style.LoadingDialog);
    // 设置背景透明
    getWindow().setBackgroundDrawable(new ColorDrawable(
        Color.TRANSPARENT));
    // The content view must exist before ButterKnife.bind, which looks the views up in this
    // dialog's window; binding first would find none of them.
    setContentView(R.layout.view_loading);
    setCanceledOnTouchOutside(false);
    ButterKnife.bind(this);
    // Computed once here; setStyle reapplies it on every call because styles 6 and 7 zero the
    // padding.
    paddingTop = (int) (StatusBarUtil.getStatusBarHeight(context) + context.getResources()
        .getDimension(R.dimen.title_bar_height));
    parentLayout.setPadding(0, paddingTop, 0, 0);
  }

  /**
   * The go button is made visible only by style 7.
   */
  public void setGoListener(View.OnClickListener listener) {
    goButton.setOnClickListener(listener);
  }

  /**
   * View.setOnClickListener makes the button clickable again, so calling this after setStyle(5) or
   * setStyle(6) undoes their setClickable(false).
   */
  public void setRefreshListener(View.OnClickListener listener) {
    button.setOnClickListener(listener);

  }

  /**
   * Resets the inset and the dim before the switch because each case then sets only what it needs;
   * anything a case leaves alone keeps the previous style's value, e.g. style 7 leaves
   * floatLayout's background and the reload button's clickability as they were. Values outside 0
   * to 7 match no case and only perform the reset.
   */
  public void setStyle(int style) {
    parentLayout.setPadding(0, paddingTop, 0, 0);
    clearDim();
    switch (style) {
      case 0:
        // Loading over the page: a transparent parent, the spinner box on the dialog background,
        // and the only style that dims the window.
        parentLayout.setBackgroundResource(R.color.transparent);
        floatLayout.setBackgroundResource(R.drawable.bg_dialog);
        contentLayout.setBackgroundResource(R.color.transparent);
        failedLayout.setVisibility(View.GONE);
        floatLayout.setVisibility(View.VISIBLE);
        applyDim();
        break;
      case 1:
        // Gray fills the whole parent and covers the page; style 2 puts gray only on the content
        // frame, so the padded top strip stays transparent.
        parentLayout.setBackgroundResource(R.color.gray_f7);
        floatLayout.setBackgroundResource(R.color.transparent);
        contentLayout.setBackgroundResource(R.color.transparent);
        failedLayout.setVisibility(View.GONE);
        floatLayout.setVisibility(View.VISIBLE);
        break;
      case 2:
        parentLayout.setBackgroundResource(R.color.transparent);
        floatLayout.setBackgroundResource(R.color.transparent);
        contentLayout.setBackgroundResource(R.color.gray_f7);
        failedLayout.setVisibility(View.GONE);
        floatLayout.setVisibility(View.VISIBLE);
        break;
      case 3:
        // Failure styles 3 and 4 differ only in where the gray goes, the whole parent versus the
        // content frame; both show the tip and a clickable reload button.
        parentLayout.setBackgroundResource(R.color.gray_f7);
        floatLayout.setBackgroundResource(R.color.transparent);
        contentLayout.setBackgroundResource(R.color.transparent);
        failedLayout.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.VISIBLE);
        floatLayout.setVisibility(View.GONE);
        goButton.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        button.setClickable(true);
        button.setBackgroundResource(R.drawable.btn_circle_black_hollow_bg);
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

        button.setBackgroundResource(R.drawable.btn_circle_black_hollow_bg);
        button.setText(R.string.reload);
        break;
      case 5:
        // Search-empty: the button acts as a plain label, unclickable and without a background,
        // showing the search_null text while the tip is hidden.
        parentLayout.setBackgroundResource(R.color.transparent);
        floatLayout.setBackgroundResource(R.color.transparent);
        contentLayout.setBackgroundResource(R.color.gray_f7);
        failedLayout.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.GONE);
        floatLayout.setVisibility(View.GONE);
        goButton.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        button.setClickable(false);
        button.setBackgroundResource(R.color.transparent);
        button.setText(R.string.search_null);
        break;
      case 6:
        // Empty state with a blank, unclickable button and no top inset, so the gray reaches the
        // top edge.
        parentLayout.setBackgroundResource(R.color.gray_f7);
        floatLayout.setBackgroundResource(R.color.transparent);
        contentLayout.setBackgroundResource(R.color.transparent);
        failedLayout.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.GONE);
        floatLayout.setVisibility(View.GONE);
        goButton.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        button.setClickable(false);
        button.setBackgroundResource(R.color.transparent);
        button.setText("");
        parentLayout.setPadding(0, 0, 0, 0);
        break;
      case 7:
        // Empty state with a go button: fixed tip text replaces the reload button, and the inset
        // is removed as in style 6.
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
}
