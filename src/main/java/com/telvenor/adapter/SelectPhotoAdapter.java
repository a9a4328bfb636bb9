/*
 * Shows a grid of images and tracks the selected ones in a separate list. Each row is bound with
 * the full selection so the holder can show its own state. Selections come from selectPaths, which
 * matches paths against the current images, or from addImage, which both inserts and selects a new
 * image.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.image.Image;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.SelectPhotoViewHolder;

import java.util.ArrayList;

public class SelectPhotoAdapter extends ContextRecyclerAdapter<SelectPhotoViewHolder> {
    ArrayList<Image> images;
    ArrayList<Image> selectedImages;

    public SelectPhotoAdapter(Context context, Marker callback) {
        super(context, callback);
        images = new ArrayList<>();
        selectedImages = new ArrayList<>();
    }

    /**
     * Returns the first image whose path matches, ignoring case. Returns null when no image
     * matches or the list is empty.
     */
    private Image findImage(String path) {
        if (images != null) {
            if (images.size() > 0) {
                for (Image image : images) {
                    if (image.path.equalsIgnoreCase(path)) {
                        return image;
                    }
                }
            }
        }
        return null;
    }

    public void addImage(String path, String thumbPath) {
        Image image = new Image(path, thumbPath, System.currentTimeMillis());
        selectedImages.add(image);
        // Inserting at index 1 keeps whatever sits at position 0 in front. The list must already
        // hold at least one image, or ArrayList.add throws IndexOutOfBoundsException.
        images.add(1, image);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Image> getSelectedImages() {
        return selectedImages;
    }


    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : selectedImages) {
            paths.add(image.path);
        }
        return paths;
    }

    @Override
    public void onBindViewHolder(SelectPhotoViewHolder holder, int position) {
        holder.bindPhoto(selectedImages, images.get(position));
    }

    @Override
    public SelectPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_photo, parent, false);
        return new SelectPhotoViewHolder(context, view, callback);

    }

    /**
     * Replaces the shown images but leaves the current selection as it is.
     */
    public void setImages(ArrayList<Image> images) {
        this.images = images;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Paths with no matching image are skipped, and matches are added without checking the
     * existing selection. The refresh runs whenever any selection exists afterwards, including
     * selections made earlier.
     */
    public void selectPaths(ArrayList<String> paths) {
        for (String path : paths) {
            Image image = findImage(path);
            if (image != null) {
                selectedImages.add(image);
            }

        }
        if (selectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }
}
