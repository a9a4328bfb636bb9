/*
 * Supplies a fixed two-page pager. Position 0 is a home fragment and position 1 an empty fragment.
 * Both are created with the adapter and returned on every request, so their instances live as long
 * as the adapter.
 */
package com.telvenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.telvenor.fragment.EmptyFragment;
import com.telvenor.fragment.HomeFragment;
import com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    HomeFragment homeFragment = new HomeFragment();
    EmptyFragment emptyFragment = new EmptyFragment();

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void onDestroyItem(int position, Fragment fragment) {

    }

    @Override
    public Fragment getItem(int position, Fragment.SavedState savedState) {
        if (position == 0) {
            return homeFragment;
        } else if (position == 1) {
            return emptyFragment;
        }
        // Reached only for positions beyond the two counted by getItemCount, and then returns a
        // blank fragment.
        return new Fragment();
    }

    /**
     * Returns the same instance the pager shows at position 0, so callers act on the live home
     * page.
     */
    public HomeFragment getHomeFragment() {
        return homeFragment;
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
