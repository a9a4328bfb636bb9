package com.telvenor.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.telvenor.R;

/**
 * Head image chooser shown under the head image: a grid of the built-in avatars and a button to
 * pick a photo from the album. The screen fills the grid and handles both.
 */
public class AvatarPopupWindow extends PopupWindow {
    public GridView headImageGrid;
    public View localPhotoButton;

    public AvatarPopupWindow(Activity activity) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_avatar, null);
        headImageGrid = (GridView) contentView.findViewById(R.id.grid_head_image_grid_view);
        localPhotoButton = contentView.findViewById(R.id.btn_choose_picture_from_album);
        setContentView(contentView);
        // A fixed width lets the screen centre the popup under its anchor before it is shown.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        setWidth(screenWidth * 9 / 10);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void closePopup() {
        if (isShowing()) {
            dismiss();
        }
    }
}
