/*
 * Pages through a list of media for a ViewPager, one page per MediaBean, and passes the current
 * media into each page bind. Pages the pager destroys are queued and reused by instantiateItem, so
 * a page view is inflated only when the queue is empty. getItemPosition reports every page as
 * gone. As a result, the notifyDataSetChanged in setCurrentMedia makes the pager rebuild each live
 * page, and each rebuilt page is rebound with the new current media.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.method.MediaBean;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.MusicViewHolder;

import java.util.LinkedList;
import java.util.List;

public class MusicPagerAdapter extends PagerAdapter {
    // 已移除的view
    private LinkedList<View> mRecycledViews = null;

    /**
     * Held by reference from the constructor; getCount reads its size, so it must not be null.
     */
    List<MediaBean> mediaList = null;
    private int pageOffset = 0;
    Marker callback;

    Context context;

    /**
     * Passed to every page bind alongside that page's own media.
     */
    MediaBean currentMedia;

    public MusicPagerAdapter(Context context, List<MediaBean> medias, Marker callback) {
        this.context = context;
        this.callback = callback;
        mRecycledViews = new LinkedList<View>();
        this.mediaList = medias;
    }

    public void setCurrentMedia(MediaBean currentMedia) {
        this.currentMedia = currentMedia;
        notifyDataSetChanged();
    }

    /**
     * The view leaves the pager but is queued for reuse rather than dropped.
     */
    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // 解绑定
        container.removeView(view);
        // 回收
        mRecycledViews.add(view);
    }

    @Override public int getCount() {
        return mediaList.size();
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        // Each page reuses a recycled view when one is available, else inflates a fresh one; the holder is stored as the view's tag.
        View view = mRecycledViews.poll();
        MusicViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_music, null);
            holder = new MusicViewHolder(context, view, callback);
            view.setTag(holder);
        } else {
            holder = (MusicViewHolder) view.getTag();
        }
        // 数据绑定
        holder.bindMusic(mediaList.get(position),currentMedia);
        // The page is added here, and the same view is returned as the key that isViewFromObject
        // compares by identity.
        container.addView(view);
        return view;
    }

    @Override public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page on
        // notifyDataSetChanged. This is how a new current media reaches pages already on screen.
        return POSITION_NONE;
    }
}
