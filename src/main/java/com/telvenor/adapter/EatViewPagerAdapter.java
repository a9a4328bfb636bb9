/*
 * Supplies one EatListFragment page per ClassifyBean to a ViewPager and takes each tab title from
 * the bean. Each page is built with its bean and the uids value current when the page is created,
 * so setUids has to run first for a page to receive it. getItemPosition answers POSITION_NONE, so
 * notifyDataSetChanged makes the pager recreate its pages, and saveState keeps no fragment state.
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

/**
 * 吃的list viewpager adapter
 */
public class EatViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The caller's list is kept by reference, and getCount reads it directly.
     */
    List<ClassifyBean> classifyBeen;
    Context context;
    String uids;

    public EatViewPagerAdapter(FragmentManager fm, Context context, List<ClassifyBean> classifyBeen) {
        super(fm);
        this.context = context;
        this.classifyBeen = classifyBeen;
    }

    public void setUids(String uids) {
        // Null or empty input leaves the previous uids in place.
        if(!TextUtils.isEmpty(uids)){
            this.uids = uids;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return EatListFragment.newInstance(classifyBeen.get(position),uids);
    }

    @Override
    public int getCount() {
        return classifyBeen.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classifyBeen.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    public ClassifyBean getPositionData(int position){
        return classifyBeen.get(position);
    }
}
