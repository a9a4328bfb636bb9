/*
 * Shows one comment on a group post and hands the whole comment to OnCommentActionListener when
 * its option image is tapped. bind stores the comment, renders the combined nickname-and-comment
 * string through Html.fromHtml, formats dtc with DateUtil and loads the avatar through the loader
 * given to the constructor. onClick reads the stored comment rather than a view tag.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvenor.R;
import com.telvenor.model.symptomgroup.CommentInfo;
import com.telvenor.util.DateUtil;
import com.telvenor.util.ImageOptions;

/**
 * One comment row of a group post: avatar, name with the reply target and text, time, and the
 * button that opens the comment's menu.
 */
public class CommentViewHolder2 implements View.OnClickListener {

    public interface OnCommentActionListener {
        void onCommentAction(View v, CommentInfo comment);
    }

    private final ImageLoader imageLoader;
    private final OnCommentActionListener listener;
    private final ImageView headerImageView;
    private final TextView contentTextView;
    private final TextView timeTextView;
    /**
     * Comment of the last bind; it is null until then, and onClick ignores taps while it is null.
     */
    private CommentInfo comment;

    public CommentViewHolder2(Context context, View view, ImageLoader imageLoader, OnCommentActionListener listener) {
        this.imageLoader = imageLoader;
        this.listener = listener;
        headerImageView = (ImageView) view.findViewById(R.id.img_comment_header);
        contentTextView = (TextView) view.findViewById(R.id.text_comment_content);
        timeTextView = (TextView) view.findViewById(R.id.text_comment_time);
        view.findViewById(R.id.img_comment_opt).setOnClickListener(this);
    }

    public void bind(CommentInfo comment) {
        this.comment = comment;
        // The text goes through Html.fromHtml, so any HTML tags in it appear as styling and are
        // not shown as literal text.
        contentTextView.setText(Html.fromHtml(comment.getNickNameAndComment()));
        // A null dtc shows empty text instead of being passed to DateUtil.formatTime.
        timeTextView.setText(comment.dtc == null ? "" : DateUtil.formatTime(comment.dtc));
        // Uses the ImageLoader passed to the constructor together with the shared header display
        // options.
        imageLoader.displayImage(comment.header, headerImageView, ImageOptions.getInstance().getHeaderOptions());
    }

    @Override
    public void onClick(View v) {
        if (listener != null && comment != null) {
            listener.onCommentAction(v, comment);
        }
    }
}
