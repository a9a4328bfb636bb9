/*
 * Shows one card in a row of feed items: a two-colour title line and an icon, inside a box whose
 * size is fixed once in the constructor. bind fills in the content. applyPosition must be called
 * separately by the owner. It sets the padding for the card's place in the row and attaches the
 * click that reports the icon view and the position to an OnSolarTermClickListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.config.AppConfig;
import com.telvenor.entity.DataFeed;
import com.telvenor.ui.Marker;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.ImageLoader;
import com.telvenor.widget.TopCornerImageView;

public class SolarTermViewHolder extends BaseItemViewHolder<DataFeed> {
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.img_solar_term)
    TopCornerImageView solarTermImageView;
    @BindView(R.id.frame_parent)
    FrameLayout parentFrameLayout;
    @BindView(R.id.linear_solar)
    LinearLayout solarLinearLayout;

    int padding = 0;
    FrameLayout.LayoutParams solarLayoutParams;

    public SolarTermViewHolder(Context context, View itemView, Marker callback) {
        super(context, itemView, callback);
        padding = DensityUtils.dpToPx(context, 10);
        // The box takes its width from AppConfig.pendingCount and its height from
        // AppConfig.updateCount. These are applied once per holder, not on every bind.
        solarLayoutParams = (FrameLayout.LayoutParams) solarLinearLayout.getLayoutParams();
        solarLayoutParams.width = AppConfig.pendingCount;
        solarLayoutParams.height = AppConfig.updateCount;
        solarLinearLayout.setLayoutParams(solarLayoutParams);
    }

    @Override
    public void bind(DataFeed item) {
        if (item != null) {
            // Title and description are joined with " | " and coloured #333333 and #888888 through
            // HTML font tags.
            titleTextView.setText(Html.fromHtml("<font color=\"" + "#333333" + "\">" + item.getTitle() + "</font> | <font color=\"" + "#888888" + "\">" + item.getDescription() + "</font>"));
            ImageLoader.getInstance().loadImageAnimated(context, solarTermImageView, item.getIcon(), true);

        }
    }

    public void applyPosition(final int position) {
        // The first card gets 10dp on both sides and every later card gets 10dp only on the right,
        // so neighbouring cards are separated by a single 10dp gap.
        if (position == 0) {
            parentFrameLayout.setPadding(padding, 0, padding, 0);
        } else {
            parentFrameLayout.setPadding(0, 0, padding, 0);
        }
        solarLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener instanceof OnSolarTermClickListener) {
                    ((OnSolarTermClickListener) listener).onSolarTermClick(solarTermImageView, position);
                }
            }
        });
    }

    public interface OnSolarTermClickListener extends Marker {
        /**
         * 点击
         *
         * @param image 节气图标
         * @param pos   节气位置
         */
        void onSolarTermClick(View image, int pos);

    }
}
