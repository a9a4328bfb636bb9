/*
 * Supplies four MyFavoritesFragment tabs, titled from the fixed titles array. Each tab gets a type
 * index rotated from its tab position.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telvenor.fragment.MyFavoritesFragment;

public class MyFavoritesPagerAdapter extends FragmentPagerAdapter {
  Context context;
  String[] titles = {"商品", "文章", "饮食", "调养"};

  public MyFavoritesPagerAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.context = context;

  }

  /**
   * POSITION_NONE asks the pager to re-instantiate every page whenever notifyDataSetChanged is
   * called.
   */
  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override
  public int getCount() {
    return titles.length;
  }

  /**
   * Example: tabs 0, 1, 2 and 3 get type indexes 3, 0, 1 and 2, so the first tab uses index 3.
   */
  @Override
  public Fragment getItem(int position) {
    // Maps the tab position to the favorites type index
    return MyFavoritesFragment.newInstance((position + 3) % 4);

  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles[position];
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Object obj = super.instantiateItem(container, position);
    return obj;
  }
}
