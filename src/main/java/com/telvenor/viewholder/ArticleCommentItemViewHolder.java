/*
 * Fills one comment row with the author's avatar, name, time and text, a zan check box with its
 * count, and an optional quoted reply, and routes taps back to the holder's listener. bind sets
 * every view from the CommentBean and installs fresh click handlers that capture that bean, so a
 * recycled row acts on its newest item. Zan taps change the bean's count and flag in place before
 * telling a CommentActionListener. Taps on the reply icon or the quoted reply ask that listener to
 * reply. setLineVisibility chooses which of the two divider views to show.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.comment.CommentBean;
import com.telvenor.ui.Marker;
import com.telvenor.util.ImageLoader;

public class ArticleCommentItemViewHolder extends BaseViewHolder<CommentBean> {
    @BindView(R.id.img_comment_avatar)
    ImageView avatarImageView;
    @BindView(R.id.text_name)
    TextView nameTextView;
    @BindView(R.id.text_date)
    TextView dateTextView;
    @BindView(R.id.check_zan)
    CheckBox zanCheckBox;
    @BindView(R.id.text_comment_content)
    TextView contentTextView;
    @BindView(R.id.view_line1)
    View lineView1;

    @BindView(R.id.img_comment)
    ImageView replyImageView;
    @BindView(R.id.text_reply_name)
    TextView replyNameTextView;
    @BindView(R.id.text_reply_content)
    TextView replyContentTextView;

    @BindView(R.id.linear_reply)
    LinearLayout replyLinearLayout;

    @BindView(R.id.view_line)
    View lineView;

    public ArticleCommentItemViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
    }

    /**
     * 设置线条可见性
     */
    public void setLineVisibility(int status, boolean vertical) {
        // There are three cases. Status 1 with vertical shows only lineView1. Otherwise lineView1
        // is gone, and lineView is INVISIBLE when vertical, which keeps its space, or VISIBLE when
        // not.
        if (status == 1 && vertical) {
            lineView1.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
        } else {
            lineView1.setVisibility(View.GONE);
            if (vertical) {
                lineView.setVisibility(View.INVISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null comment leaves the row's views and handlers exactly as the previous bind set them.
     */
    @Override
    public void bind(final CommentBean comment) {
        if (comment != null) {
            ImageLoader.getInstance().loadCircleUrlFast(context, avatarImageView, comment.getCommentUser().getHeadimg());
            nameTextView.setText(comment.getCommentUser().getName());
            dateTextView.setText(comment.getCommentTime());
            contentTextView.setText(comment.getCommentContent());

            zanCheckBox.setChecked(comment.isZan());
            // A count of zero or less shows an empty label instead of a number: 0 shows nothing,
            // while 12 shows "12".
            if (comment.getZanCount() <= 0) {
                zanCheckBox.setText("");
            } else {
                zanCheckBox.setText("" + comment.getZanCount());
            }

            zanCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check box has already toggled when this runs, so isChecked is the new
                    // state. From 3 and unchecked, a tap gives checked, count 4 and action 1;
                    // tapping again gives count 3 and action 0.
                    int action = 0;
                    if (zanCheckBox.isChecked()) {
                        comment.setZanCount(comment.getZanCount() + 1);
                        action = 1;
                        comment.setZan(1);
                    } else {
                        comment.setZanCount(comment.getZanCount() - 1);
                        comment.setZan(0);
                    }
                    if (comment.getZanCount() <= 0) {
                        zanCheckBox.setText("");
                    } else {
                        zanCheckBox.setText("" + comment.getZanCount());
                    }
                    // The bean is changed before the listener hears of it, so the listener sees
                    // the updated count and flag.
                    if (listener != null && listener instanceof CommentActionListener) {
                        ((CommentActionListener) listener).onZanChanged(comment, action);
                    }
                }
            });

            replyImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener instanceof CommentActionListener) {
                        ((CommentActionListener) listener).onReply(comment);
                    }
                }
            });

            // The quoted block appears only when the reply and its user both exist; otherwise it
            // is hidden. A tap on it replies to the quoted comment rather than to this one.
            if (comment.getReplyComment() != null && comment.getReplyComment().getCommentUser() != null) {
                replyLinearLayout.setVisibility(View.VISIBLE);
                replyNameTextView.setText(String.format("%s：", comment.getReplyComment().getCommentUser().getName()));
                replyContentTextView.setText(comment.getReplyComment().getCommentContent());
                replyLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && listener instanceof CommentActionListener) {
                            ((CommentActionListener) listener).onReply(comment.getReplyComment());
                        }
                    }
                });
            } else {
                replyLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This interface does not extend Marker, so the Marker passed to the holder must implement it
     * as well for taps to be reported.
     */
    public interface CommentActionListener {
        /**
         * 添加赞改变
         */
        void onZanChanged(CommentBean commentBean, int action);


        /**
         * 回复
         */
        void onReply(CommentBean commentBean);


    }
}
