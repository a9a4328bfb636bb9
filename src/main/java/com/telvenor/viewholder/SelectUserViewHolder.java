/*
 * Draws one entry of a user picker: an avatar, a name, and a checked or unchecked look. bind
 * chooses the avatar source from the uid and then applies the item's select flag through
 * setCheckedState. Callers can also call setCheckedState on its own to change the look without
 * rebinding. A null item leaves the views as they were.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.user.User;
import com.telvenor.ui.Marker;
import com.telvenor.util.ImageLoader;

public class SelectUserViewHolder extends BaseViewHolder<User> {
    @BindView(R.id.linear_parent)
    LinearLayout parentLinearLayout;
    @BindView(R.id.view_line)
    View lineView;
    @BindView(R.id.img_avatar)
    ImageView avatarImageView;
    @BindView(R.id.text_name)
    TextView nameTextView;
    @BindView(R.id.img_check)
    ImageView checkImageView;

    public SelectUserViewHolder(Context context, View itemView, Marker callback) {
        super(context, itemView, callback);
    }

    @Override
    public void bind(User item) {
        if (item != null) {
            // Two uid values get fixed local icons instead of a remote avatar: 0 uses
            // icon_all_goods and -1 uses icon_all_user. Any other uid loads the head image URL.
            if (item.getUid() == 0) {
                ImageLoader.getInstance().loadCircleResFast(context, avatarImageView, R.mipmap.icon_all_goods);
            } else {
                if (item.getUid() == -1) {
                    ImageLoader.getInstance().loadCircleResFast(context, avatarImageView, R.mipmap.icon_all_user);
                } else {
                    ImageLoader.getInstance().loadCircleUrlFast(context, avatarImageView, item.getHeadimg());
                }
            }
            nameTextView.setText(item.getName());
            setCheckedState(item.isSelect());
        }

    }

    public void setCheckedState(boolean checked) {
        // Both branches set the same four properties, so a recycled view never keeps the other
        // state. INVISIBLE keeps the line and the check mark taking up space, so the row does not
        // shift when toggled.
        if (checked) {
            lineView.setVisibility(View.VISIBLE);
            checkImageView.setVisibility(View.VISIBLE);
            nameTextView.getPaint().setFakeBoldText(true);
            nameTextView.setTextColor(ContextCompat.getColor(context, R.color.black_33));
        } else {
            lineView.setVisibility(View.INVISIBLE);
            checkImageView.setVisibility(View.INVISIBLE);
            nameTextView.getPaint().setFakeBoldText(false);
            nameTextView.setTextColor(ContextCompat.getColor(context, R.color.black_88));
        }
    }
}
