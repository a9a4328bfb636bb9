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
 * Pages a list of DataFeed items, each shown in a web-view fragment, and uses the feed's title as
 * the page title.
 */
public class DailyEatAdapter extends FragmentPagerAdapter {

    Context context;
    List<DataFeed> dataFeeds;

    public DailyEatAdapter(FragmentManager fm, Context context, List<DataFeed> dataFeeds) {
        super(fm);
        this.context = context;
        this.dataFeeds = dataFeeds;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter keeps created fragments in the FragmentManager, so this is called
        // only for pages without an existing fragment.
        return DailyEatWebViewFragment.newInstance(dataFeeds.get(position));
    }

    @Override
    public int getCount() {
        return dataFeeds.size();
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
        // Returning POSITION_NONE tells the pager that every page has changed whenever
        // notifyDataSetChanged runs.
        return POSITION_NONE;
    }
}
