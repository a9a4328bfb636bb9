/*
 * Shows one cell of a photo picker grid: a square thumbnail and an indicator that toggles the
 * image in a selection list shared with the caller. bind does nothing, so the owner calls
 * bindPhoto with the shared selected list and the image. Indicator taps change that list in place,
 * up to four images, and then notify an OnPhotoActionListener. A thumbnail tap asks the listener
 * for a preview instead.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.bm.library.PhotoView;
import com.telvenor.R;
import com.telvenor.entity.image.Image;
import com.telvenor.storage.ConfigStore;
import com.telvenor.ui.Marker;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.ImageLoader;
import com.telvenor.util.ToastUtil;

import java.util.ArrayList;

public class SelectPhotoViewHolder extends BaseItemViewHolder<Image> {
    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.img_indicator)
    ImageView indicator;
    FrameLayout.LayoutParams layoutParams;

    public SelectPhotoViewHolder(Context context, View itemView, Marker callback) {
        super(context, itemView, callback);
        // The width is split into four equal squares after subtracting five 5dp gaps. For example,
        // on a 1080px screen at 3x density: (1080 − 15·5) / 4 = 251px per side, using integer
        // division.
        int width = (ConfigStore.getInstance().getScreenWidth() - DensityUtils.dpToPx(context, 5.0F) * 5) / 4;
        layoutParams = new FrameLayout.LayoutParams(width, width);
        photoView.setLayoutParams(layoutParams);
    }

    @Override
    public void bind(Image item) {
    }

    public void bindPhoto(final ArrayList<Image> selected, final Image image) {
        // An image whose path is "camera_image" shows the camera icon instead of a loaded photo,
        // and its indicator is hidden.
        if (TextUtils.equals("camera_image", image.path)) {
            photoView.setImageResource(R.mipmap.icon_camera);
            indicator.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().loadImageAnimated(context, photoView, image.path, true);
            indicator.setVisibility(View.VISIBLE);
        }
        // The mark is read from the shared list on every bind, so a recycled cell shows the
        // correct state.
        if (selected.contains(image)) {
            indicator.setImageResource(R.mipmap.icon_photo_selected);
        } else {
            indicator.setImageResource(R.mipmap.icon_photo_unselected);
        }
        indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An image is added only while fewer than four are selected. A selected image is
                // removed whatever the count, and a tap on a fifth unselected image shows a toast
                // instead. The listener is called after the list has already changed.
                if (!selected.contains(image) && selected.size() < 4) {
                    selected.add(image);
                    if (listener != null && listener instanceof OnPhotoActionListener) {
                        ((OnPhotoActionListener) listener).onPhotoSelectChanged(image);
                    }
                } else {
                    if (selected.contains(image)) {
                        selected.remove(image);
                        if (listener != null && listener instanceof OnPhotoActionListener) {
                            ((OnPhotoActionListener) listener).onPhotoSelectChanged(image);
                        }
                    } else {
                        ToastUtil.showToast(context, "最多选择4张图片");
                    }
                }

            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && listener instanceof OnPhotoActionListener) {
                    ((OnPhotoActionListener) listener).onPhotoPreview(photoView, image);
                }
            }
        });
    }

    public interface OnPhotoActionListener extends Marker {
        /**
         * 选中的图片变化了
         */
        void onPhotoSelectChanged(Image image);

        /**
         * 预览图片
         */
        void onPhotoPreview(PhotoView photoView, Image image);
    }
}
