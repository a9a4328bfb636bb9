/*
 * Renders one rating comment: round avatar, nickname, star progress, formatted time, text, and the
 * like count with its selected state. star and time arrive as strings and are parsed here, and a
 * null or empty value becomes zero stars or an empty time. A null comment returns early without
 * clearing the row. bindData only calls bind.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.model.plan.CommentModel;
import com.telvenor.util.AnalyticsUtil;

/**
 * One evaluation of a method or item: who wrote it, the stars, when, the text and its likes.
 */
public class EvaluationListViewHolder extends BaseViewHolder<CommentModel> {
    ImageView headImageView;
    TextView nameTextView;
    RatingBar starRatingBar;
    TextView timeTextView;
    TextView contentTextView;
    TextView zanTextView;

    public EvaluationListViewHolder(Context context, View itemView, ViewHolderListener listener) {
        super(context, itemView, listener);
        headImageView = (ImageView) itemView.findViewById(R.id.imageview_head_img);
        nameTextView = (TextView) itemView.findViewById(R.id.text_name);
        starRatingBar = (RatingBar) itemView.findViewById(R.id.ratingbar_star);
        timeTextView = (TextView) itemView.findViewById(R.id.text_time);
        contentTextView = (TextView) itemView.findViewById(R.id.text_content);
        zanTextView = (TextView) itemView.findViewById(R.id.text_zan);
    }

    @Override
    public void bind(CommentModel comment) {
        if (comment == null) {
            return;
        }
        imageLoader.loadCircleImage(context, headImageView, comment.avatar);
        nameTextView.setText(comment.nickname);
        // star and time are numeric strings; a missing one clears the row's old value.
        starRatingBar.setProgress(TextUtils.isEmpty(comment.star) ? 0 : Integer.parseInt(comment.star));
        // time must hold an integer text that AnalyticsUtil.formatTime takes as a long.
        // Long.parseLong throws NumberFormatException for any other text, as Integer.parseInt does
        // for star above, and this method does not catch it.
        timeTextView.setText(TextUtils.isEmpty(comment.time) ? "" : AnalyticsUtil.formatTime(Long.parseLong(comment.time)));
        contentTextView.setText(comment.content);
        // A count of zero or less shows the word "赞" instead of a number; for example, 3 shows "3"
        // and 0 shows "赞".
        zanTextView.setText(comment.zanCount > 0 ? String.valueOf(comment.zanCount) : "赞");
        // The view is selected only when isZan is exactly 1; any other value shows the unliked
        // state.
        zanTextView.setSelected(comment.isZan == 1);
    }

    public void bindData(CommentModel comment) {
        bind(comment);
    }
}
