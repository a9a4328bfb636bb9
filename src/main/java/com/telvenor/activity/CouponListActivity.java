/*
 * Sets up a screen that shows a vertical coupon list inside a pull-to-refresh frame. A
 * PlanPresenter drives it, and this activity supplies itself as that presenter's CouponListView.
 * The base activity's hooks do the setup: inflateLayout sets the content view, setupViews connects
 * the RecyclerView to a CouponAdapter, and setListeners attaches the title bar and refresh
 * handlers.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.CouponAdapter;
import com.telvenor.presenter2.PlanPresenter;
import com.telvenor.view.login.CouponListView;
import com.telvenor.widget.HFTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

public class CouponListActivity extends BaseMvpActivity<CouponListView, PlanPresenter>
    implements CouponListView {

  /**
   * Launches this screen from any Context with a plain intent that carries no extras, so the
   * screen needs no input from its caller.
   */
  public static void start(Context context) {

    Intent intent = new Intent(context, CouponListActivity.class);
    context.startActivity(intent);
  }

  CouponAdapter couponAdapter;

  @BindView(R.id.title_bar)
  HFTitleBar titleBar;
  @BindView(R.id.recycler_coupon)
  RecyclerView couponRecyclerView;
  @BindView(R.id.frame_refresh)
  PtrClassicFrameLayout refreshFrameLayout;

  @Override
  public void loadData() {

  }

  @Override
  protected void setupViews() {
    setStatusBarColor();
    // A RecyclerView lays out no rows without a layout manager; this one stacks them top to
    // bottom.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    couponRecyclerView.setLayoutManager(linearLayoutManager);
    // The adapter is created once here and kept in couponAdapter, so any later data for the list
    // has to go through this same instance.
    couponAdapter = new CouponAdapter(context, null);
    couponRecyclerView.setAdapter(couponAdapter);
  }

  @Override
  protected void inflateLayout() {
    setContentView(R.layout.activity_coupon_list);
  }

  @Override
  public void onRetry() {
    super.onRetry();
  }

  @Override
  public void setListeners() {
    titleBar.setOnLeftClickListener(this);
    // PtrDefaultHandler2 brings both callbacks, pull-down refresh and pull-up load-more, so one
    // handler covers both gestures of the frame.
    refreshFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
      @Override
      public void onLoadMoreBegin(PtrFrameLayout frame) {

      }

      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {

      }
    });
  }

  @Override
  public PlanPresenter createPresenter() {
    // The presenter is given this activity as its view, so its results come back through the
    // CouponListView methods implemented here.
    return new PlanPresenter(this);
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public boolean isSwipeEnabled() {
    return true;
  }
}
