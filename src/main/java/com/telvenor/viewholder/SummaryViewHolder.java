/*
 * Renders one expandable summary row: an icon chosen by type, a title, and a content panel that
 * opens or closes. The expanded state lives on the Summary object, and bind redraws from it. A tap
 * flips that state and passes the item to an OnSummaryClickListener. The holder does not redraw on
 * a tap, so the visible change depends on the listener causing a rebind.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.symptom.Summary;
import com.telvenor.ui.Marker;

public class SummaryViewHolder extends BaseItemViewHolder<Summary> {
    @BindView(R.id.linear_summary)
    LinearLayout summaryLinearLayout;
    @BindView(R.id.img_icon)
    ImageView iconImageView;
    @BindView(R.id.text_name)
    TextView nameTextView;
    @BindView(R.id.img_arrow)
    ImageView arrowImageView;
    @BindView(R.id.linear_content)
    LinearLayout contentLinearLayout;
    @BindView(R.id.text_content)
    TextView contentTextView;

    public SummaryViewHolder(Context context, View itemView, Marker callback) {
        super(context, itemView, callback);
    }

    @Override
    public void bind(final Summary item) {
        if (item != null) {
            nameTextView.setText(item.getTitle());
            // Type ids 1 to 4 each get their own icon. Any other id sets no icon, so a recycled
            // view keeps the icon of its previous item.
            switch (item.getTypeId()) {
                case 1:
                    iconImageView.setImageResource(R.mipmap.icon_question);
                    break;
                case 2:
                    iconImageView.setImageResource(R.mipmap.icon_doctor);
                    break;
                case 3:
                    iconImageView.setImageResource(R.mipmap.icon_suggest);
                    break;
                case 4:
                    iconImageView.setImageResource(R.mipmap.icon_problem);
                    break;
            }
            if (item.isExpand()) {
                contentLinearLayout.setVisibility(View.VISIBLE);
                // Content text is set only when the row is expanded. While collapsed, the panel is
                // hidden and may still hold older text.
                contentTextView.setText(item.getContent());
                arrowImageView.setRotation(180);
            } else {
                contentLinearLayout.setVisibility(View.GONE);
                arrowImageView.setRotation(0);
            }
            summaryLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener instanceof OnSummaryClickListener) {
                        // The flag is flipped only when a matching listener exists, so without one
                        // a tap changes nothing.
                        item.setExpand(!item.isExpand());
                        ((OnSummaryClickListener) listener).onSummaryToggle(item);
                    }
                }
            });
        }

    }

    public interface OnSummaryClickListener extends Marker {
        void onSummaryToggle(Summary summary);
    }
}
