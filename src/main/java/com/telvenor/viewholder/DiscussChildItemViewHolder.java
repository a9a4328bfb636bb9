/*
 * Fills one discussion post row from a DiscussModel. The author's name, round avatar and tags come
 * from discussUser, and the text and time come from the post. A null model returns early and
 * leaves the row unchanged. A post without a user clears the name, avatar and tags, so nothing of
 * a previous author remains. bindData only forwards to bind.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.model.userdiscuss.DiscussModel;
import com.telvenor.widget.UserTagView;

/**
 * One discussion post: the author's head image, name and tags, the post text and its time.
 */
public class DiscussChildItemViewHolder extends BaseViewHolder<DiscussModel> {
    ImageView headImageView;
    TextView nameTextView;
    UserTagView userTagView;
    TextView contentTextView;
    TextView timeTextView;

    public DiscussChildItemViewHolder(Context context, View itemView, ViewHolderListener listener) {
        super(context, itemView, listener);
        headImageView = (ImageView) itemView.findViewById(R.id.imageview_head_img);
        nameTextView = (TextView) itemView.findViewById(R.id.text_name);
        userTagView = (UserTagView) itemView.findViewById(R.id.v_user_tag);
        contentTextView = (TextView) itemView.findViewById(R.id.text_content);
        timeTextView = (TextView) itemView.findViewById(R.id.text_time);
    }

    @Override
    public void bind(DiscussModel discuss) {
        // A null post is ignored, so the row keeps whatever it showed before.
        if (discuss == null) {
            return;
        }
        if (discuss.discussUser != null) {
            nameTextView.setText(discuss.discussUser.nickName);
            imageLoader.loadCircleImage(context, headImageView, discuss.discussUser.head_image);
            // No tags clears the tags of the post this row showed before.
            userTagView.setTags(discuss.discussUser.userTag);
        } else {
            // These three fields are reset explicitly because the same views may still hold
            // another author's data from an earlier bind.
            nameTextView.setText("");
            headImageView.setImageDrawable(null);
            userTagView.setTags(null);
        }
        contentTextView.setText(discuss.content);
        // A null or empty time shows as empty text.
        timeTextView.setText(TextUtils.isEmpty(discuss.time) ? "" : discuss.time);
    }

    public void bindData(DiscussModel discuss) {
        bind(discuss);
    }
}
