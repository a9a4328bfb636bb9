/*
 * Displays one picture comment and passes on taps on its delete view. bind writes the name, text,
 * time and avatar and stores the comment object as the delete view's tag. The click listener set
 * in the constructor hands that view to OnDeleteListener, which can read the comment back from the
 * tag. The delete view is shown only when isDelete equals PictureComment.TYPE_DELETE.
 */
package com.telvenor.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvenor.R;
import com.telvenor.model.symptomgroup.PictureComment;
import com.telvenor.util.ImageOptions;

/**
 * One comment row of a picture: avatar, name, text, time, and a delete button on the user's own
 * comments that carries the comment as its tag.
 */
public class CommentViewHolder implements View.OnClickListener {

    public interface OnDeleteListener {
        void onClickItemDeleteView(View view);
    }

    private final OnDeleteListener listener;
    private final ImageView headerImageView;
    private final TextView nameTextView;
    private final TextView contentTextView;
    private final TextView timeTextView;
    private final TextView deleteTextView;

    public CommentViewHolder(View view, OnDeleteListener listener) {
        this.listener = listener;
        headerImageView = (ImageView) view.findViewById(R.id.img_comment_header);
        nameTextView = (TextView) view.findViewById(R.id.text_comment_name);
        contentTextView = (TextView) view.findViewById(R.id.text_comment_content);
        timeTextView = (TextView) view.findViewById(R.id.text_comment_time);
        deleteTextView = (TextView) view.findViewById(R.id.text_comment_delete);
        deleteTextView.setOnClickListener(this);
    }

    public void bind(PictureComment comment) {
        nameTextView.setText(comment.nickName);
        contentTextView.setText(comment.comment);
        // The raw dateTime field is checked for null before getDateTime is called, so a comment
        // without a time shows empty text.
        timeTextView.setText(comment.dateTime == null ? "" : comment.getDateTime());
        ImageLoader.getInstance().displayImage(comment.header, headerImageView, ImageOptions.getInstance().getHeaderOptions());
        // GONE rather than INVISIBLE, so rows whose comment is not marked TYPE_DELETE reserve no
        // space for the button.
        deleteTextView.setVisibility(comment.isDelete == PictureComment.TYPE_DELETE ? View.VISIBLE : View.GONE);
        // The tag is rewritten on every bind, so the listener gets the comment the row shows now
        // and not one from an earlier bind.
        deleteTextView.setTag(comment);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClickItemDeleteView(v);
        }
    }
}
