/*
 * Feeds the MediaBean list and the item_music layout into a FancyCoverFlow, binding each cover
 * together with the entry now playing. It follows the convertView pattern. A new view gets a
 * MusicViewHolder stored in its tag and a fixed size, while a recycled view reuses the holder from
 * its tag. refresh replaces the playing entry and calls notifyDataSetChanged so the covers rebind.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.method.MediaBean;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.MusicViewHolder;
import com.telvenor.widget.fancycoverflow.FancyCoverFlow;
import com.telvenor.widget.fancycoverflow.FancyCoverFlowAdapter;

import java.util.List;

public class MusicHeaderAdapter extends FancyCoverFlowAdapter {
    Context context;
    ViewHolderListener viewHolderListener;
    MediaBean playingMediaBean;

    List<MediaBean> mediaBeen;
    int itemWidth;
    int itemHeight;


    public MusicHeaderAdapter(Context context, List<MediaBean> mediaBeen, ViewHolderListener viewHolderListener) {
        this.context = context;
        this.viewHolderListener = viewHolderListener;
        this.mediaBeen = mediaBeen;
        // Cover size comes from the music_width and music_height dimensions, read once as pixel
        // offsets.
        itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.music_width);
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.music_height);
    }

    public void refresh(MediaBean playingMediaBean) {
        this.playingMediaBean = playingMediaBean;
        notifyDataSetChanged();
    }

    @Override
    public View getCoverFlowItem(int i, View view, ViewGroup viewGroup) {
        MusicViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_music, null);
            viewHolder = new MusicViewHolder(context, view, viewHolderListener);
            view.setTag(viewHolder);
            // Layout params are set only when a view is inflated, since a recycled view already
            // carries them.
            view.setLayoutParams(new FancyCoverFlow.LayoutParams(itemWidth, itemHeight));

        } else {
            viewHolder = (MusicViewHolder) view.getTag();
        }
        viewHolder.bindMusic((MediaBean) getItem(i), playingMediaBean);
        return view;
    }

    @Override
    public int getCount() {
        return mediaBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return mediaBeen.get(i);
    }

    /**
     * The position doubles as the item id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }


}
