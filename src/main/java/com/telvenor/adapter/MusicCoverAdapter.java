/*
 * Supplies music cover views to a FancyCoverFlow and reuses inflated item_music views through a
 * MusicViewHolder stored in each view's tag. Every item is bound with its own MediaBean plus the
 * one set by setMedia, and both setters redraw all items. The item size comes from the music_width
 * and music_height dimensions, read once in the constructor.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.method.MediaBean;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.MusicViewHolder;
import com.telvenor.widget.fancycoverflow.FancyCoverFlow;
import com.telvenor.widget.fancycoverflow.FancyCoverFlowAdapter;

import java.util.List;

/**
 * Description : 音乐adapter
 */

public class MusicCoverAdapter extends FancyCoverFlowAdapter {

    Context context;
    Marker listener;
    List<MediaBean> mediaList;
    /**
     * The MediaBean passed to every item at bind time. It is null until setMedia is called.
     */
    MediaBean media;
    int itemWidth;
    int itemHeight;

    public MusicCoverAdapter(Context context, List<MediaBean> mediaList, Marker listener) {
        this.context = context;
        this.listener = listener;
        this.mediaList = mediaList;
        itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.music_width);
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.music_height);
    }

    @Override
    public View getCoverFlowItem(int i, View view, ViewGroup viewGroup) {
        MusicViewHolder musicViewHolder;
        // A fresh view gets its holder stored as the tag and fixed FancyCoverFlow layout params. A
        // recycled view already has both, so it only needs rebinding.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_music, null);
            musicViewHolder = new MusicViewHolder(context, view, listener);
            view.setTag(musicViewHolder);
            view.setLayoutParams(new FancyCoverFlow.LayoutParams(itemWidth, itemHeight));
        } else {
            musicViewHolder = (MusicViewHolder) view.getTag();
        }
        // Binding runs on every call, new or recycled, so a redraw after setMedia hands each item
        // the new media.
        musicViewHolder.bindMusic((MediaBean) getItem(i), media);
        return view;
    }

    public void setMedia(MediaBean media) {
        this.media = media;
        notifyDataSetChanged();
    }

    public void setMediaList(List<MediaBean> mediaList) {
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public Object getItem(int i) {
        return mediaList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }
}
