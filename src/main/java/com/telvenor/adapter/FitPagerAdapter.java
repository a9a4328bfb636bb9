package com.telvenor.adapter;

import android.support.v4.app.FragmentManager;

import com.telvenor.fragement.FitFragment;

import java.util.List;

/**
 * The pages of FitActivity, one FitFragment per person.
 */
public class FitPagerAdapter extends FragmentListAdapter {
    public FitPagerAdapter(FragmentManager fm, List<FitFragment> fragments) {
        super(fm, fragments);
    }
}
