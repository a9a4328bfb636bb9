/*
 * Builds one goods-list fragment page per classify entry for a view pager, giving each page the
 * shared keyword, its classify entry and the banner list. Page titles come from the classify
 * titles. Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged makes the pager
 * rebuild its pages, so a keyword set beforehand reaches the new fragments.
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

public class GoodsBannerPagerAdapter extends FragmentStatePagerAdapter {

    List<ClassifyBean> classifies;
    Context context;
    String keyword;
    ArrayList<GoodsBanner> banners;

    public GoodsBannerPagerAdapter(FragmentManager fm, Context context, List<ClassifyBean> classifyBeen, ArrayList<GoodsBanner> goodsBanners) {
        super(fm);
        this.context = context;
        classifies = classifyBeen;
        banners = goodsBanners;
    }


    public ClassifyBean getClassify(int position) {
        return classifies.get(position);
    }

    /**
     * An empty or null keyword is ignored and the previous one is kept. The keyword reaches only
     * pages built after this call, through getItem.
     */
    public void setKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
        }
    }


    @Override
    public int getCount() {
        return classifies.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created each time the pager asks for this position.
        return GoodsListFragment.newInstance(keyword, classifies.get(position), banners);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classifies.get(position).getTitle();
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
        // No adapter state is handed back for saving, so page fragment states are not carried
        // across a save and restore.
        return null;
    }

}
