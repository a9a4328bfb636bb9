/*
 * Feeds a gallery one ImageView per picture resource id in the given array; a null array shows
 * nothing.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/** The pictures of a constitution result's gallery (Constant.scoreRanges / scoreWeights). */
public class TizhiGalleryAdapter extends BaseAdapter {
    private final Context context;
    private final int[] pictures;

    public TizhiGalleryAdapter(Context context, int[] pictures) {
        this.context = context;
        this.pictures = pictures == null ? new int[0] : pictures;
    }

    @Override
    public int getCount() {
        return pictures.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the resource id itself, boxed.
        return pictures[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView; any other view is replaced by a
        // new one.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The parameters are set on every bind, so a new ImageView carries the gallery's own
        // layout params type, sized to its picture.
        image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        image.setImageResource(pictures[position]);
        return image;
    }
}
