/*
 * Supplies a pager with two pages: position 0 is a HomeFragment and position 1 an EmptyFragment.
 * Both are created once with the adapter and returned on every getItem call. The savedState
 * argument is not used.
 */
package com.telvenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telvenor.fragment.EmptyFragment;
import com.telvenor.fragment.HomeFragment;
import com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter;

public class TabHostFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Created with the adapter and exposed by getHomeFragment, so callers reach the same instance
     * getItem returns for position 0.
     */
    HomeFragment homeFragment = new HomeFragment();

    public HomeFragment getHomeFragment() {
        return homeFragment;
    }

    EmptyFragment emptyFragment = new EmptyFragment();

    public TabHostFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position, Fragment.SavedState savedState) {
        if (position == 0) {
            return homeFragment;
        } else if (position == 1) {
            return emptyFragment;
        }

        // Reached only for positions other than 0 and 1; getItemCount reports 2 pages.
        return new Fragment();
    }

    @Override
    public void onDestroyItem(int position, Fragment item) {

    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
