/*
 * Grid adapter over MusicModel in which each cell shows the title and a rounded cover loaded
 * through the app's ImageLoader. setData swaps in a new list and replaces null with an empty one.
 * musicList starts non-null, so getCount and getView never see null.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.media.MusicModel;
import com.telvenor.ui.Marker;
import com.telvenor.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of a method's music: cover image and title.
 */
public class MusicListAdapter extends BaseAdapter {

    private final Context context;
    private final Marker listener;
    private List<MusicModel> musicList = new ArrayList<>();

    public MusicListAdapter(Context context, Marker listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null list shows no cells.
     */
    public void setData(List<MusicModel> musicList) {
        this.musicList = musicList == null ? new ArrayList<MusicModel>() : musicList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuse the recycled cell when one is passed in; inflate only when none is available.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_music, parent, false);
        }
        MusicModel music = musicList.get(position);
        ((TextView) convertView.findViewById(R.id.text_title)).setText(music.title);
        // The cover is requested on every bind, so a recycled cell is pointed at this item's
        // image.
        ImageLoader.getInstance().loadRoundedImage(context, (ImageView) convertView.findViewById(R.id.img_cover),
                music.imgUrl);
        return convertView;
    }
}
