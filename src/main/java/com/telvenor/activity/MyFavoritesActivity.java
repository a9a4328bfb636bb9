package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.telvenor.R;
import com.telvenor.adapter.MyFavoritesPagerAdapter;
import com.telvenor.util.EventTracker;
import com.telvenor.widget.HFTitleBar;

/**
 * Favorites screen: tabs from SlidingTabLayout over a ViewPager whose pages come from
 * MyFavoritesPagerAdapter.
 */
public class MyFavoritesActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.tab_layout_favorites)
    SlidingTabLayout favoritesTabLayout;
    @BindView(R.id.viewpager_favorites)
    ViewPager favoritesViewPager;
    MyFavoritesPagerAdapter pagerAdapter;
    public static void start(Context context){
        Intent intent=new Intent(context, MyFavoritesActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void loadData() {
        // Only records the page event. No content is fetched here.
        EventTracker.pageCollection(context);
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
        pagerAdapter=new MyFavoritesPagerAdapter(getSupportFragmentManager(),context);
        favoritesViewPager.setAdapter(pagerAdapter);
        // This must follow setAdapter because the tab layout builds its tabs from the pager's
        // adapter.
        favoritesTabLayout.setViewPager(favoritesViewPager);
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_my_favorites);
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
        favoritesViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 sends an extra event on top of the per-tab event below.
                if (position==0){
                    EventTracker.clickMineArticles(context);
                }
                // getPageTitle must not return null for any position, since toString is called on
                // it.
                EventTracker.clickFavoriteTab(context,pagerAdapter.getPageTitle(position).toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }
}
