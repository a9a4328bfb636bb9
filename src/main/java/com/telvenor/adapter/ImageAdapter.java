/*
 * Shows a row of images from path strings. Every holder receives the whole path list, its own
 * position, a clickable flag and the selected index. setImages replaces all three values together
 * and redraws.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.ImageViewHolder;

import java.util.ArrayList;

public class ImageAdapter extends ContextRecyclerAdapter<ImageViewHolder> {
    /**
     * Null until setImages runs, and getItemCount reads its size, so setImages must come before
     * the list lays out.
     */
    ArrayList<String> imagePaths;
    boolean clickable;
    int selectedIndex;

    public ImageAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // The same list, flag and index go to every holder; only the position differs.
        holder.bindImage(imagePaths, position, clickable, selectedIndex);
    }

    @Override public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View imageView =
                LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(context, imageView, callback);
        return imageViewHolder;
    }

    public void setImages(ArrayList<String> imagePaths, boolean clickable, int selectedIndex) {
        this.imagePaths = imagePaths;
        this.clickable = clickable;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return imagePaths.size();
    }
}
