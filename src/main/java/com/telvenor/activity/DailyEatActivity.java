/*
 * Shows a daily eating guide as swipeable pages with a sliding tab strip, and lets the user share
 * the page on screen. loadData fetches a DailyEatRoot through TelvenorApi; on success it stores
 * the bean in dailyEat, sets the title and builds the pager adapter from its list, then ties the
 * tab strip to the pager. The page listener keeps currentPosition in step with the pager and logs
 * each selection. The right title-bar button reads dailyEat and currentPosition to fill a share
 * dialog, and onRetry reruns the whole load.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.telvenor.R;
import com.telvenor.adapter.DailyEatPagerAdapter;
import com.telvenor.api.TelvenorApi;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.eat.DailyEatBean;
import com.telvenor.entity.eat.DailyEatRoot;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.util.EventTracker;
import com.telvenor.widget.HFTitleBar;

import rx.Observer;

public class DailyEatActivity extends BaseActivity implements View.OnClickListener {

  /**
   * There are two entry points because the result returns to whoever called
   * startActivityForResult, either an Activity or a Fragment.
   */
  public static void startForResult(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, DailyEatActivity.class);
    activity.startActivityForResult(intent, requestCode);
  }

  public static void startFromFragment(Fragment fragment, int requestCode) {
    Intent intent = new Intent(fragment.getContext(), DailyEatActivity.class);
    fragment.startActivityForResult(intent, requestCode);
  }

  @BindView(R.id.title_bar)
  HFTitleBar titleBar;
  @BindView(R.id.tab_layout_daily_eat)
  SlidingTabLayout tabLayout;
  @BindView(R.id.viewpager_daily_eat)
  ViewPager dailyEatViewPager;
  DailyEatPagerAdapter pagerAdapter;

  DailyEatBean dailyEat;
  /**
   * Index of the page on screen; it starts at 0 to match the pager's first page and changes only
   * in onPageSelected.
   */
  int currentPosition = 0;

  @Override
  public void initData() {

  }

  @Override
  public void loadData() {
    // showMessage and dismissProgress come from the base activity; code 2 is sent before the
    // request and code 4 on any failure.
    showMessage(2);
    TelvenorApi.getInstance().getDailyEat(new Observer<DailyEatRoot>() {
      @Override
      public void onCompleted() {
        dismissProgress();
      }

      @Override
      public void onError(Throwable e) {
        showMessage(4);
      }

      @Override
      public void onNext(DailyEatRoot dailyEatRoot) {
        // A null root or a null eat bean is handled like a network error, so dailyEat keeps
        // whatever value it had before.
        if (dailyEatRoot == null || dailyEatRoot.getEat() == null) {
          showMessage(4);
          return;
        }
        dailyEat = dailyEatRoot.getEat();
        titleBar.setTitle(dailyEat.getTypeTitle());
        pagerAdapter = new DailyEatPagerAdapter(getSupportFragmentManager(), context, dailyEat.getLists());
        dailyEatViewPager.setAdapter(pagerAdapter);
        // The tab strip builds its tabs from the pager's adapter, so setViewPager has to come
        // after setAdapter.
        tabLayout.setViewPager(dailyEatViewPager);
        dismissProgress();
      }
    });
  }

  @Override
  protected void setupViews() {
    setStatusBarColor();
  }

  @Override
  protected void inflateLayout() {
    setContentView(R.layout.activity_daily_eat);
  }

  @Override
  public void onRetry() {
    super.onRetry();
    loadData();
  }

  @Override
  public void setListeners() {
    titleBar.setOnLeftClickListener(this);
    titleBar.setOnRightClickListener(this);
    dailyEatViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        currentPosition = position;
        // The position indexes the same list the adapter was built from, so page n maps to
        // getLists().get(n), the DataFeed whose title and server id are logged.
        DataFeed dataFeed = dailyEat.getLists().get(position);
        if (dataFeed != null) {
          EventTracker.clickEatDay(context, dataFeed.getTitle(), dataFeed.getServerId());
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.frame_right:
        if (dailyEat != null) {
          // Shares the page the user is viewing: after a swipe to the third page, currentPosition
          // is 2 and the third DataFeed's title, description and icon fill the dialog. Its server
          // id is the value passed to setUrl.
          DataFeed dataFeed = dailyEat.getLists().get(currentPosition);
          if (dataFeed != null) {
            new ShareDialogFragment.ShareBuilder(context).setTitle(dataFeed.getTitle())
                .setText(dataFeed.getDescription()).setUrl(dataFeed.getServerId()).setImage(dataFeed.getIcon())
                .build().show(getSupportFragmentManager(), ShareDialogFragment.tag);
          }

        }
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes through finishAfterTransition so that any exit transition can run, and the key
    // goes no further to super.onKeyDown.
    if (keyCode == (KeyEvent.KEYCODE_BACK)) {
      ActivityCompat.finishAfterTransition(this);
      return false;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean isSwipeEnabled() {
    return true;
  }
}
