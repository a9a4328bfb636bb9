/*
 * Pages a list of MediaBean entries in a ViewPager, each page an item_music view bound through a
 * MusicViewHolder together with the entry now playing. destroyItem pushes removed pages onto
 * mViewCache and instantiateItem takes them back, so a view is inflated only when the cache is
 * empty. refresh stores a new playing entry. Because getItemPosition always answers POSITION_NONE,
 * the pager then destroys and rebuilds every page, and each page rebinds against that entry.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.method.MediaBean;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.MusicViewHolder;

import java.util.LinkedList;
import java.util.List;

public class MusicAdapter extends PagerAdapter {
    Context context;
    List<MediaBean> mediaBeen = null;
    private int mChildCount = 0;
    private LinkedList<View> mViewCache = null;
    ViewHolderListener viewHolderListener;
    MediaBean playingMediaBean;


    public MusicAdapter(Context context, List<MediaBean> mediaBeen, ViewHolderListener viewHolderListener) {
        this.context = context;
        this.viewHolderListener = viewHolderListener;
        mViewCache = new LinkedList<View>();
        this.mediaBeen = mediaBeen;
    }

    public void refresh(MediaBean playingMediaBean) {
        this.playingMediaBean = playingMediaBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mediaBeen.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so comparing identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page reuses a destroyed view when one is cached, else inflates one; a new holder is kept in the view's tag.
        View view = mViewCache.isEmpty() ? View.inflate(context, R.layout.item_music, null) : mViewCache.removeFirst();
        MusicViewHolder holder = new MusicViewHolder(context, view, viewHolderListener);
        view.setTag(holder);
        holder.bindMusic(mediaBeen.get(position), playingMediaBean);
        container.addView(view);
        return view;
    }

    /**
     * The view is kept for reuse instead of being thrown away.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViewCache.add((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
