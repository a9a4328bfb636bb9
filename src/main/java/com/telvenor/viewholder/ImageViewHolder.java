/*
 * Shows one cell of an image grid with add and delete actions: a square thumbnail, an add-picture
 * slot or a blank, plus a delete icon. The constructor fixes the cell size from the screen width
 * so that four squares share a row. bindImage, not bind, fills a cell from a list of paths and the
 * cell's index. Taps on the picture or on the delete icon pass the list, index and mode unchanged
 * to an ImageActionListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.storage.ConfigStore;
import com.telvenor.ui.Marker;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.ImageLoader;

import java.util.ArrayList;

public class ImageViewHolder extends BaseItemViewHolder<String> {
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.frame_img)
    FrameLayout imgFrameLayout;
    @BindView(R.id.img_delete)
    ImageView deleteImageView;

    int gap;
    int spacing;
    int imageSize;
    FrameLayout.LayoutParams imageParams;


    public ImageViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
        spacing = DensityUtils.dpToPx(context, 5.0F);
        // Four columns share the screen width minus nine spacings. For example, with a screen
        // width of 1080 px and 15 px returned for 5 dp, (1080 - 135) / 4 gives 236 px, with the
        // remainder dropped by integer division.
        imageSize = (ConfigStore.getInstance().getScreenWidth() - spacing * 9) / 4;
        imageParams = new FrameLayout.LayoutParams(imageSize, imageSize);
        imageView.setLayoutParams(imageParams);
    }

    @Override
    public void bind(String imgPath) {

    }

    public void bindImage(final ArrayList<String> images, final int position, boolean needAdd, final int mode) {
        // needAdd hides the delete icon. An empty path or the add slot below also hides it,
        // whatever needAdd says.
        if (needAdd) {
            deleteImageView.setVisibility(View.GONE);
        } else {
            deleteImageView.setVisibility(View.VISIBLE);
        }
        String imgUrl = images.get(position);
        if (TextUtils.isEmpty(imgUrl)) {
            // INVISIBLE is used rather than GONE, so a blank cell still keeps its square of space
            // in the row.
            imageView.setVisibility(View.INVISIBLE);
            deleteImageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // "image" marks the slot for adding a new picture
            if (TextUtils.equals(imgUrl, "image")) {
                imageView.setImageResource(R.mipmap.icon_add_img);
                deleteImageView.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().loadImageAnimated(context, imageView, imgUrl, true);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener instanceof ImageActionListener) {
                        ((ImageActionListener) listener).onImageClick(images, position, mode);
                    }
                }
            });
        }
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener instanceof ImageActionListener) {
                    ((ImageActionListener) listener).onDeleteClick(images, position, mode);
                }
            }
        });
        // Index 3 gets no right padding, and every other index keeps spacing on its right.
        if (position == 3) {
            imgFrameLayout.setPadding(0, 0, 0, 0);
        } else {
            imgFrameLayout.setPadding(0, 0, spacing, 0);
        }

    }

    public static interface ImageActionListener extends Marker {
        public void onImageClick(ArrayList<String> images, int position, int mode);

        public void onDeleteClick(ArrayList<String> images, int position, int mode);
    }
}
