/*
 * Card view for one symptom. setContent paints the rounded background with a colour parsed from
 * the symptom's background string, loads the icon through the shared image loader into a Glide
 * drawable target, and sets the title. A null symptom leaves the card unchanged.
 */
package com.telvenor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.entity.symptom.Symptom;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 症状item
 */
public class SymptomItemView extends FrameLayout {
    @BindView(R.id.img_bg)
    RoundedImageView bgImageView;

    @BindView(R.id.img_icon)
    ImageView iconImageView;

    @BindView(R.id.text_title)
    TextView titleTextView;

    private Context context;

    public SymptomItemView(Context context) {
        this(context, null);
    }

    public SymptomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = FrameLayout.inflate(context, R.layout.view_symptom_item, this);
        ButterKnife.bind(this, view);

    }

    /**
     * 设置item内容.
     * @param symptom 症状信息
     */
    public void setContent(Symptom symptom) {
        if (symptom != null) {
            String bgColor = symptom.getBackground();
            // A null or empty colour string keeps whatever background image the view already had.
            if(!TextUtils.isEmpty(bgColor)) {
                try {
                    // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws on anything
                    // else. For example, "#FF5722" parses to 0xFFFF5722, with full alpha added.
                    int color = Color.parseColor(bgColor);
                    ColorDrawable bgDrawable = new ColorDrawable(color);
                    bgImageView.setImageDrawable(bgDrawable);
                } catch (Exception e) {
                    // A bad colour is only logged, so the icon and title are still filled.
                    LogUtil.debug("",e.getLocalizedMessage());
                }
            }

            // The target wraps iconImageView so Glide can show its drawable there, including
            // animated GIF drawables.
            ImageLoader.getInstance().loadIntoTarget(context, symptom.getImg(), new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(iconImageView));
            titleTextView.setText(symptom.getTitle());
        }
    }

}
