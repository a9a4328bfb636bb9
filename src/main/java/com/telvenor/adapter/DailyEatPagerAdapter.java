/*
 * Turns each DataFeed into a DailyEatWebViewFragment page, taking both the page and its title from
 * the same index of dataFeeds.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telvenor.entity.DataFeed;
import com.telvenor.fragment.DailyEatWebViewFragment;

import java.util.List;

/**
 * Description : 每日饮食页面adapter
 */

public class DailyEatPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list is kept by reference, and its size is the page count.
     */
    List<DataFeed> dataFeeds;
    Context context;

    public DailyEatPagerAdapter(FragmentManager fm, Context context, List<DataFeed> dataFeeds) {
        super(fm);
        this.context = context;
        this.dataFeeds = dataFeeds;

    }

    @Override
    public int getCount() {
        return dataFeeds.size();
    }

    @Override
    public Fragment getItem(int i) {
        return DailyEatWebViewFragment.newInstance(dataFeeds.get(i));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dataFeeds.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the ViewPager to remove and re-instantiate every page on
        // notifyDataSetChanged. FragmentPagerAdapter first looks for a fragment already added
        // under the same item id and only calls getItem when none is found.
        return POSITION_NONE;
    }
}
