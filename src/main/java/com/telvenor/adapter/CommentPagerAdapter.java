/*
 * Builds one GoodsCommentListFragment per CommentTitle. The same list gives the page count, the
 * page content and the tab titles, so all three stay aligned by index.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.telvenor.entity.goods.CommentTitle;
import com.telvenor.fragment.GoodsCommentListFragment;

import java.util.List;

/**
 * Description :商品评论页面adapter
 */

public class CommentPagerAdapter extends FragmentStatePagerAdapter {

    Context context;
    /**
     * The caller's list is kept by reference, so pager position i reads element i for both the
     * fragment and its title.
     */
    List<CommentTitle> commentTitles;

    public CommentPagerAdapter(FragmentManager fragmentManager, Context c, List<CommentTitle> commentTitles) {
        super(fragmentManager);
        this.context = c;
        this.commentTitles = commentTitles;
    }

    @Override
    public int getCount() {
        return commentTitles.size();
    }

    @Override
    public Fragment getItem(int i) {
        return GoodsCommentListFragment.newInstance(commentTitles.get(i));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return commentTitles.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * 这边我们加一个方法，将我们的数据完全进行刷新
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every existing page as removed on
        // notifyDataSetChanged, so all pages are rebuilt from commentTitles instead of being kept.
        return POSITION_NONE;
    }

    /**
     * 不保存状态
     */
    @Override
    public Parcelable saveState() {
        // With no Parcelable returned, the pager has no fragment states to hand back on restore,
        // so recreated pages begin without saved fragment state.
        return null;
    }
}
