package com.telvenor.viewholder;

import android.view.View;

import com.telvenor.model.UploadPicture;

/**
 * The delete button of a picture row, shown on the user's own pictures; it carries the picture as
 * its tag.
 */
public class PictureDeleteHolder implements View.OnClickListener {

    public interface OnDeleteClickListener {
        void onClickItemDeleteView(View view);
    }

    private final View deleteView;
    private final OnDeleteClickListener listener;

    public PictureDeleteHolder(View deleteView, OnDeleteClickListener listener) {
        this.deleteView = deleteView;
        this.listener = listener;
        deleteView.setOnClickListener(this);
    }

    public void bind(UploadPicture picture) {
        deleteView.setTag(picture);
        deleteView.setVisibility(picture.isDelete == UploadPicture.TYPE_DELETE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClickItemDeleteView(v);
        }
    }
}
