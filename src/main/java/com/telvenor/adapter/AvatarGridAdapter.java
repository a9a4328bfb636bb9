package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvenor.R;

/**
 * Grid of the built-in head images (drawable ids) the user can pick as avatar.
 */
public class AvatarGridAdapter extends BaseAdapter {
    private final Context context;
    private final int[] icons;
    private final ImageLoader imageLoader;

    public AvatarGridAdapter(Context context, int[] icons, ImageLoader imageLoader) {
        this.context = context;
        this.icons = icons;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // A null array gives an empty grid, so getItem and getView are never reached for it.
        return icons == null ? 0 : icons.length;
    }

    @Override
    public Object getItem(int position) {
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item_avatar, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.img_avatar);
        imageLoader.displayImage("drawable://" + icons[position], imageView);
        return convertView;
    }
}
