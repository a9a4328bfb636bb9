/*
 * Shows a group's title and, for a foldable group, an arrow whose rotation marks the fold state;
 * bind sets both, and the two show methods let a caller flip the arrow without rebinding.
 */
package com.telvenor.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;

/**
 * A group title of the small-trouble result, with the arrow of a group that folds.
 */
public class GroupViewHolder {

    public final TextView titleText;
    private final ImageView arrowImage;

    public GroupViewHolder(View itemView) {
        titleText = (TextView) itemView.findViewById(R.id.text_small_group_title);
        arrowImage = (ImageView) itemView.findViewById(R.id.img_small_group_arrow);
    }

    public void bind(String title, boolean foldable, boolean expanded) {
        titleText.setText(title);
        // The rotation below is set even when the arrow is hidden.
        arrowImage.setVisibility(foldable ? View.VISIBLE : View.GONE);
        if (expanded) {
            showExpanded();
        } else {
            showCollapsed();
        }
    }

    public void showCollapsed() {
        // 0 degrees is the collapsed arrow; 180 flips it for an expanded group.
        arrowImage.setRotation(0);
    }

    public void showExpanded() {
        arrowImage.setRotation(180);
    }
}
