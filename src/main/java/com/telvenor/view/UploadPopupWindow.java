/*
 * A full-width popup whose content is inflated from a layout with three options. Album and camera
 * taps are passed to the listener; the cancel tap dismisses the popup.
 */
package com.telvenor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telvenor.R;

/**
 * The bottom choice of where an uploaded picture comes from: the album or the camera.
 */
public class UploadPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface OnUploadOptionListener {
        void uploadFromAlbum();

        void uploadFromCamera();
    }

    private final OnUploadOptionListener listener;

    public UploadPopupWindow(Context context, OnUploadOptionListener listener) {
        // Inflated with no parent, so the content view takes its size from the popup's width and
        // height arguments here.
        super(LayoutInflater.from(context).inflate(R.layout.popup_upload_picture, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Together with the background drawable just set, a touch outside the popup can dismiss
        // it.
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.text_upload_album).setOnClickListener(this);
        view.findViewById(R.id.text_upload_camera).setOnClickListener(this);
        view.findViewById(R.id.text_upload_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Album and camera do not dismiss the popup, so the listener must close it if needed. Any
        // other wired view, which here is only cancel, dismisses it. The listener is used without
        // a null check.
        int id = v.getId();
        if (id == R.id.text_upload_album) {
            listener.uploadFromAlbum();
        } else if (id == R.id.text_upload_camera) {
            listener.uploadFromCamera();
        } else {
            dismiss();
        }
    }
}
