/*
 * Hosts a MyFavoritesFragment in R.id.frame_container under a title bar whose left button goes
 * back. loadData either adopts a fragment already attached to the container or adds a new one, so
 * recreation does not stack two copies.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.fragment.MyFavoritesFragment;
import com.telvenor.widget.HFTitleBar;

public class FavoritesActivity extends BaseActivity {

  @BindView(R.id.title_bar)
  HFTitleBar titleBar;

  /**
   * Fragment shown in the container, whether newly created or recovered from the fragment manager.
   */
  MyFavoritesFragment favoritesFragment;

  public static void start(Context context) {
    context.startActivity(new Intent(context, FavoritesActivity.class));
  }

  @Override
  public void initData() {

  }

  @Override
  public void loadData() {
    // Reuses the fragment restored after recreation; otherwise adds a new instance.
    if (getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MyFavoritesFragment) {
      // Returning here skips the add below, which would otherwise place a second fragment in the
      // same container.
      favoritesFragment = (MyFavoritesFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
      return;
    }
    // The argument 3 is passed to the fragment's factory unchanged.
    favoritesFragment = MyFavoritesFragment.newInstance(3);
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.add(R.id.frame_container,favoritesFragment);
    // commitAllowingStateLoss does not throw if the activity's state is already saved, but the add
    // may then be lost on restore.
    fragmentTransaction.commitAllowingStateLoss();
  }

  @Override
  protected void setupViews() {
    setStatusBarColor();
  }

  @Override
  protected void inflateLayout() {
    setContentView(R.layout.activity_favorites);
  }

  @Override
  public void setListeners() {
    titleBar.setOnLeftClickListener(this);
  }

  @Override
  public boolean isSwipeEnabled() {
    return true;
  }
}
