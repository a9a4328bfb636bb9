/*
 * Fills one comment row from a CommentBean through bindComment. It loads the commenter's avatar as
 * a circle and writes the name, time and text. It labels the score with text looked up in a map
 * the caller passes in, and adds an icon chosen by the score.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.comment.CommentBean;
import com.telvenor.ui.Marker;
import com.telvenor.util.ImageLoader;

import java.util.Map;

/**
 * Comment评论列表的ViewHolder
 */
public class CommentItemViewHolder extends BaseViewHolder<CommentBean> {
    @BindView(R.id.text_name)
    TextView nameTextView;
    @BindView(R.id.text_state)
    TextView stateTextView;
    @BindView(R.id.text_date)
    TextView dateTextView;
    @BindView(R.id.img_comment_avatar)
    ImageView avatarImageView;
    @BindView(R.id.text_comment_content)
    TextView contentTextView;

    public CommentItemViewHolder(Context context, View rootView, Marker listener) {
        super(context, rootView, listener);
    }

    /**
     * A null commentBean leaves the row untouched. Otherwise getCommentUser() must not return
     * null, because its avatar and name are read directly.
     */
    public void bindComment(Map<Integer, String> commentBeanMap, CommentBean commentBean) {
        if (commentBean != null) {
            ImageLoader.getInstance().loadCircleUrlFast(context, avatarImageView, commentBean.getCommentUser().getHeadimg());
            nameTextView.setText(commentBean.getCommentUser().getName());
            dateTextView.setText(commentBean.getCommentTime());
            contentTextView.setText(commentBean.getCommentContent());
            // The score is the map key, so score 5 shows whatever text the caller stored under 5.
            stateTextView.setText(commentBeanMap.get(commentBean.getScore()));
            // Only scores 5, 3 and 0 set a left icon; any other score leaves whatever drawable
            // stateTextView already had.
            switch (commentBean.getScore()) {
                case 5:
                    stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_good_comment, 0, 0, 0);
                    break;
                case 3:
                    stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_none_comment, 0, 0, 0);
                    break;
                case 0:
                    stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_bad_comment, 0, 0, 0);
                    break;
            }
        }
    }


    @Override
    public void bind(CommentBean item) {

    }
}
