/*
 * Shows one collection item. The constructor finds the picture, title and description views once,
 * and bind writes a SceneItem's two texts and loads its image URL through the shared ImageLoader.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.SceneItem;
import com.telvenor.util.ImageOptions2;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A food, recipe or article of a themed collection: its picture, title and description.
 */
public class SceneItemViewHolder {
    private final ImageLoader imageLoader;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView descView;

    public SceneItemViewHolder(Context context, View itemView, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        imageView = (ImageView) itemView.findViewById(R.id.img_scene_item);
        titleView = (TextView) itemView.findViewById(R.id.text_scene_item_title);
        descView = (TextView) itemView.findViewById(R.id.text_scene_item_desc);
    }

    public void bind(SceneItem item) {
        titleView.setText(item.itemTitle);
        descView.setText(item.itemDesc);
        // Display options come from the ImageOptions2 singleton, so every scene row loads with the
        // same settings, unlike the product row, which uses the loader's defaults.
        imageLoader.displayImage(item.imageUrl, imageView, ImageOptions2.getInstance().getDisplayOptions());
    }
}
