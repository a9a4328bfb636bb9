/*
 * Supplies one EatListFragment page per ClassifyBean, titled with the bean's title, and hands each
 * newly created page the category set last. Every page reports POSITION_NONE, so
 * notifyDataSetChanged rebuilds all pages through getItem.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.telvenor.entity.eat.ClassifyBean;
import com.telvenor.fragment.EatListFragment;

import java.util.List;

public class ClassifyPagerAdapter extends FragmentStatePagerAdapter {
  Context context;
  List<ClassifyBean> classifies;
  String category;

  public ClassifyPagerAdapter(FragmentManager fm, Context context, List<ClassifyBean> classifies) {
    super(fm);
    this.context = context;
    this.classifies = classifies;
  }

  public ClassifyBean getClassify(int position) {
    return classifies.get(position);
  }

  /**
   * Null or empty values are ignored, so the existing category stays. Pages already built keep the
   * value they were given, because getItem reads it only when a fragment is created.
   */
  public void setCategory(String category) {
    if (!TextUtils.isEmpty(category)) {
      this.category = category;
    }
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  /**
   * Returning null gives the pager no saved state, so fragment states are not carried across a
   * restore.
   */
  @Override
  public Parcelable saveState() {
    return null;
  }

  @Override
  public int getCount() {
    return classifies.size();
  }

  @Override
  public Fragment getItem(int position) {
    return EatListFragment.newInstance(classifies.get(position), category);

  }

  @Override
  public CharSequence getPageTitle(int position) {
    return classifies.get(position).getTitle();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Object obj = super.instantiateItem(container, position);
    return obj;
  }
}
