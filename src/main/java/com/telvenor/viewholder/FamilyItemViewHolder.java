/*
 * Shows one family member with a circular avatar, a name and the text from getTizhiString. Taps on
 * the row go to the listener when it implements OnFamilyClickListener. The divider is set
 * separately from bind, through setLineVisible.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.user.User;
import com.telvenor.ui.Marker;
import com.telvenor.util.ImageLoader;

/**
 * 家庭成员列表子项
 */
public class FamilyItemViewHolder extends BaseItemViewHolder<User> {
    @BindView(R.id.img_avatar)
    ImageView avatarImageView;
    @BindView(R.id.text_name)
    TextView nameTextView;
    @BindView(R.id.text_tizhi)
    TextView tizhiTextView;
    @BindView(R.id.linear_parent)
    LinearLayout parentLinearLayout;
    @BindView(R.id.view_line)
    View lineView;

    public FamilyItemViewHolder(Context context, View rootView, Marker listener) {
        super(context, rootView, listener);
    }

    @Override
    public void bind(final User user) {
        // A null user leaves every view as the previous bind left it, including the old click
        // listener.
        if (user != null) {
            ImageLoader.getInstance().loadCircleUrlFast(context, avatarImageView, user.getHeadimg());
            nameTextView.setText(user.getName());
            tizhiTextView.setText(user.getTizhiString());
            parentLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener of another type, or none at all, makes the tap do nothing.
                    if (listener != null && listener instanceof OnFamilyClickListener) {
                        ((OnFamilyClickListener) listener).onFamilyClick(user);
                    }
                }
            });
        }
    }

    /**
     * Unlike the coupon row, this takes the View visibility constant itself, so View.INVISIBLE is
     * possible too.
     */
    public void setLineVisible(int visible){
        lineView.setVisibility(visible);
    }

    public interface OnFamilyClickListener extends Marker {
        void onFamilyClick(User user);
    }
}
