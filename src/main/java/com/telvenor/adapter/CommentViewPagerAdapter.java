/*
 * Builds one goods-comment list fragment per CommentTitle and uses each title's text as the tab
 * label.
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

public class CommentViewPagerAdapter extends FragmentStatePagerAdapter {

    Context context;
    List<CommentTitle> commentTitles;

    public CommentViewPagerAdapter(FragmentManager fm, Context context, List<CommentTitle> commentTitles) {
        super(fm);
        this.context = context;
        this.commentTitles = commentTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the pager needs a fresh fragment, and it hands the tab's CommentTitle
        // to the fragment.
        return GoodsCommentListFragment.newInstance(commentTitles.get(position));
    }

    @Override
    public int getCount() {
        return commentTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return commentTitles.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Always returning POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged, so changes to commentTitles take effect.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // With a null result, the pager keeps no saved fragment states for this adapter to restore
        // later.
        return null;
    }
}
