/*
 * Hosts a vertical, reverse-laid-out pager of home pages over a background image and keeps it in
 * step with the activity's tab host. A solar page delivered over EventBus sets the background and
 * the share content, and may scroll the pager to page 1 once for each new title. As the pager
 * scrolls, its listener fades the tab host, switches the trigger offset and resets the home
 * fragment's refresh state. Registration with EventBus happens in onStart and is removed in
 * onDestroy.
 */
package com.telvenor.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.adapter.HomePagerAdapter;
import com.telvenor.entity.home.SolarPageBean;
import com.telvenor.event.LoginEvent;
import com.telvenor.event.SettingsEvent;
import com.telvenor.event.SolarPageEvent;
import com.telvenor.util.EventTracker;
import com.telvenor.util.ImageLoader;
import com.telvenor.widget.FixedRecyclerViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabHostFragment extends BaseFragment {

  @BindView(R.id.recycler_view_pager)
  FixedRecyclerViewPager recyclerViewPager;
  @BindView(R.id.img_bg)
  ImageView solarImageView;
  @BindView(R.id.btn_share)
  ImageButton shareButton;
  /**
   * Set in initViews by casting getActivity(), so the host must be a TabHostActivity; the scroll
   * listener and the solar-page handler depend on it.
   */
  TabHostActivity tabHostActivity;
  HomePagerAdapter pagerAdapter;
  /**
   * The last solar page received from the bus. It stays null until then, which disables sharing
   * and the swipe-open tracking.
   */
  SolarPageBean solarPage;
  /**
   * The current user's health-test flag as read in loadData. It keeps the default false if no user
   * was logged in at that time.
   */
  boolean healthTest;

  @Override
  protected void initVariables() {
  }

  /**
   * Does nothing until a solar page has arrived. Otherwise it builds the share dialog from that
   * page's share image, title and description.
   */
  public void shareSolarPage() {
    if (solarPage != null) {
      EventTracker.clickCardShare(context, solarPage.getTitle());
      ShareDialogFragment shareDialogFragment = new ShareDialogFragment.ShareBuilder(context)
          .setImage(solarPage.getShareImg())
          .setTitle(solarPage.getTitle())
          .setText(solarPage.getDesc())
          .build();
      shareDialogFragment.show(getFragmentManager(), ShareDialogFragment.tag);
    }
  }

  @Override
  public void onClick(View v) {
    // Only the share button is wired to this listener, in initListeners.
    if (v.getId() == R.id.btn_share) {
      shareSolarPage();
    }
  }

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_tabhost, container, false);
  }

  @Override
  protected void loadData() {
    if (app.getCurrentUser() != null) {
      healthTest = app.getCurrentUser().isHealthTest();
    }
  }

  /**
   * 自动滚动到指定的position
   */
  public void scrollToPage(int index) {
    // Animated scroll; index is an adapter position.
    recyclerViewPager.smoothScrollToPosition(index);
  }

  @Override
  protected void initViews() {
    tabHostActivity = (TabHostActivity) getActivity();
    // The third argument reverses the layout, so items are stacked from the bottom up.
    LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
    // 0.4 is also the value restored in the listener when percent reaches 1, and 0.1 is the value
    // set when it reaches 0.
    recyclerViewPager.setTriggerOffset(0.4f);
    recyclerViewPager.setFlingFactor(0.1f);
    recyclerViewPager.setLayoutManager(lm);
    recyclerViewPager.setHasFixedSize(true);
    pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
    recyclerViewPager.setAdapter(pagerAdapter);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering only here means events are still delivered between onStop and onDestroy.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoadSolarPageSuccess(SolarPageEvent event) {
    if (event == null || event.solarPage == null) return;
    solarPage = event.solarPage;
    ImageLoader.getInstance()
        .loadImageAnimated(context, solarImageView, solarPage.getImg(), false);
    // The background image and the stored page update in every case, but the automatic scroll only
    // happens while tab 0 is selected.
    if (tabHostActivity.getTabHost().getCurrentTab() != 0) return;
    String title = solarPage.getTitle();
    // scroll once to the first page for each new solar title
    if (!TextUtils.equals(title, app.getSettings().getSolarName())) {
      // The user must pass the health test both now and at loadData time. The title is saved only
      // after scrolling, so a skipped title is tried again on the next event. For example, if "A"
      // is stored and "B" arrives with both checks true, the pager scrolls to 1 and "B" is stored,
      // so a later "B" does nothing.
      if (app.getCurrentUser() != null && app.getCurrentUser().isHealthTest() && healthTest) {
        scrollToPage(1);
        app.getSettings().setSolarName(title);
      }
    }
  }

  @Subscribe
  public void onLoginSuccess(LoginEvent event) {
    // Uses EventBus's default posting thread mode. The home page is refreshed only if the adapter
    // has already created that fragment.
    if (pagerAdapter.getHomeFragment() != null) {
      pagerAdapter.getHomeFragment().refreshHome();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onOverPullDown(SettingsEvent event) {
    // Any SettingsEvent scrolls to page 1, whatever it contains.
    scrollToPage(1);
  }

  @Override
  public void onStart() {
    super.onStart();
    // onStart runs each time the fragment starts again, and EventBus rejects a second registration
    // of the same subscriber.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void initListeners() {
    recyclerViewPager.setOnPageScrollListener(new FixedRecyclerViewPager.OnPageScrollListener() {
      @Override
      public void onAlphaChanged(float percent) {
        // percent is used directly as the tab host's alpha, so 0 hides it and 1 shows it fully.
        tabHostActivity.getTabHost().setAlpha(percent);
        // At exactly 0 the tab host and placeholder become invisible, and the lower trigger offset
        // of 0.1 applies until percent returns to 1.
        if (percent == 0) {
          tabHostActivity.getTabHost().setVisibility(View.INVISIBLE);
          tabHostActivity.getPlaceHolderView().setVisibility(View.INVISIBLE);
          recyclerViewPager.setTriggerOffset(0.1f);
          if (solarPage != null) {
            EventTracker.swipeOpenCard(context, solarPage.getTitle());
          }
        } else if (percent == 1) {
          tabHostActivity.getTabHost().setVisibility(View.VISIBLE);
          tabHostActivity.getPlaceHolderView().setVisibility(View.INVISIBLE);
          recyclerViewPager.setTriggerOffset(0.4f);
        } else {
          // Between 0 and 1 both views stay visible. Below 0.2, for example at 0.15, the home
          // fragment's refresh is stopped and its list jumps back to the top.
          tabHostActivity.getTabHost().setVisibility(View.VISIBLE);
          tabHostActivity.getPlaceHolderView().setVisibility(View.VISIBLE);
          if (pagerAdapter.getHomeFragment() != null) {
            if (percent < 0.2) {
              pagerAdapter.getHomeFragment().setRefreshing(false);
              pagerAdapter.getHomeFragment().stopRefresh();
              pagerAdapter.getHomeFragment().homeRecyclerView.scrollToPosition(0);
            }
          }
        }
      }
    });
    shareButton.setOnClickListener(this);
  }
}
