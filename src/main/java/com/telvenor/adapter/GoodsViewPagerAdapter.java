/*
 * Builds one GoodsListFragment page per ClassifyBean, titles each tab with that bean's title, and
 * gives every page the same banner list and the current uids. Because getItemPosition always
 * returns POSITION_NONE, a notifyDataSetChanged call makes the pager drop its pages and recreate
 * them through getItem. That is how a new uids value reaches pages that already exist.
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
import com.telvenor.entity.goods.GoodsBanner;
import com.telvenor.fragment.GoodsListFragment;

import java.util.ArrayList;
import java.util.List;

public class GoodsViewPagerAdapter extends FragmentStatePagerAdapter {
    List<ClassifyBean> classifyBeen;
    String uids;
    Context context;
    ArrayList<GoodsBanner> banners;

    public GoodsViewPagerAdapter(FragmentManager fm, Context context, List<ClassifyBean> classifyBeen, ArrayList<GoodsBanner> banners) {
        super(fm);
        this.context = context;
        this.classifyBeen = classifyBeen;
        this.banners = banners;
    }

    /**
     * Null or empty values are ignored and the previous uids is kept; the value only reaches pages
     * that getItem builds after this call.
     */
    public void setUids(String uids) {
        if (!TextUtils.isEmpty(uids)) {
            this.uids = uids;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return GoodsListFragment.newInstance(uids, classifyBeen.get(position), banners);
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

    /**
     * Returning null hands the pager no saved state, so fragment states are not kept across a save
     * and restore.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    public ClassifyBean getPositionData(int position) {
        return classifyBeen.get(position);
    }
}
