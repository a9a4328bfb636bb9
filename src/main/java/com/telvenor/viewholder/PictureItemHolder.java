/*
 * Fills a picture row from an UploadPicture and routes taps on its picture, like count and comment
 * count to the listener, while a nested PictureDeleteHolder with its own listener handles the
 * delete button. bind tags each tappable view with the picture, so the listener can recover it
 * from the view it receives. Only three of the listener's six methods are called here.
 */
package com.telvenor.viewholder;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvenor.R;
import com.telvenor.model.UploadPicture;
import com.telvenor.util.ImageOptions;

/**
 * One picture of a picture activity: the picture, its uploader and time, its likes and comments;
 * each tappable view carries the picture as its tag.
 */
public class PictureItemHolder implements View.OnClickListener {

    /** The taps of the picture list: a picture, its comments, its like, and the order switcher. */
    public interface OnZanClickListener {
        void onClickItemView(View view, boolean isForComment);

        void onClickItemCommentView(View view, boolean jumpComment);

        void onClickItemZanView(View view);

        void onLoadLastNewData(View view);

        void onLoadHotData(View view);

        void onLoadMyData(View view);
    }

    private final OnZanClickListener listener;
    private final ImageView pictureImage;
    private final ImageView headerImage;
    private final TextView nameText;
    private final TextView timeText;
    private final CheckedTextView zanText;
    private final TextView commentText;
    public final PictureDeleteHolder deleteHolder;

    public PictureItemHolder(View view, OnZanClickListener listener, PictureDeleteHolder.OnDeleteClickListener deleteListener) {
        this.listener = listener;
        pictureImage = (ImageView) view.findViewById(R.id.img_picture);
        headerImage = (ImageView) view.findViewById(R.id.img_user_header);
        nameText = (TextView) view.findViewById(R.id.text_user_name);
        timeText = (TextView) view.findViewById(R.id.text_upload_time);
        zanText = (CheckedTextView) view.findViewById(R.id.text_picture_zan);
        commentText = (TextView) view.findViewById(R.id.text_picture_comment);
        // The delete view is wrapped rather than wired here; its own bind sets its tag and
        // visibility.
        deleteHolder = new PictureDeleteHolder(view.findViewById(R.id.text_picture_delete), deleteListener);
        pictureImage.setOnClickListener(this);
        zanText.setOnClickListener(this);
        commentText.setOnClickListener(this);
    }

    public void bind(UploadPicture picture) {
        ImageLoader.getInstance().displayImage(picture.imgUrl, pictureImage);
        ImageLoader.getInstance().displayImage(picture.header, headerImage, ImageOptions.getInstance().getHeaderOptions());
        nameText.setText(picture.userName);
        // A null time shows as empty text; otherwise getDateTime supplies the shown text.
        timeText.setText(picture.dateTime == null ? "" : picture.getDateTime());
        zanText.setChecked(picture.isZan == UploadPicture.TYPE_ZAN);
        // String.valueOf keeps a numeric count off the setText overload that takes a string
        // resource id.
        zanText.setText(String.valueOf(picture.zanNum));
        commentText.setText(String.valueOf(picture.commentNum));
        // The tags are reset on each bind, so a reused row hands the listener its current picture.
        pictureImage.setTag(picture);
        zanText.setTag(picture);
        commentText.setTag(picture);
        deleteHolder.bind(picture);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        // The like and comment ids are checked explicitly, and a comment tap passes jumpComment
        // true. Any other view, which here is only the picture, opens the picture with
        // isForComment false.
        if (id == R.id.text_picture_zan) {
            listener.onClickItemZanView(v);
        } else if (id == R.id.text_picture_comment) {
            listener.onClickItemCommentView(v, true);
        } else {
            listener.onClickItemView(v, false);
        }
    }
}
