/*
 * Shows one option row with an icon, a title, a description with a tips line, notes, a divider, an
 * arrow and a tag. The constructor inflates the layout into this view, binds the children by
 * annotation, then reads XML attributes and hides each icon or text view whose attribute is
 * absent. Each setter afterwards changes a single child. Most setters also make that child visible
 * again, so views hidden at build time can be revealed from code.
 */
package com.telvenor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.util.ImageLoader;

public class HFOptionView extends LinearLayout {
    @BindView(R.id.img_icon)
    ImageView iconImageView;
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.text_desc)
    TextView descTextView;
    @BindView(R.id.text_desc_tips)
    TextView descTipsTextView;
    @BindView(R.id.text_notes)
    TextView notesTextView;
    @BindView(R.id.view_line)
    View lineView;
    @BindView(R.id.img_arrow)
    ImageView arrowImageView;
    @BindView(R.id.text_tag)
    TextView tagTextView;
    Context context;
    View rootView;

    public HFOptionView(Context context) {
        this(context, null);
    }

    public HFOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as parent returns this view. Binding must follow so the annotated
        // fields are filled before the attribute reads use them.
        rootView = inflate(context, R.layout.hf_option_view, this);
        ButterKnife.bind(this, rootView);
        // Attributes are read by index in the HFOptionView styleable array.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HFOptionView, 0, 0);
        Drawable icon = a.getDrawable(5);
        if (icon != null) {
            iconImageView.setImageDrawable(icon);
        } else {
            iconImageView.setVisibility(GONE);
        }
        CharSequence title = a.getText(8);
        if (title != null) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(GONE);
        }

        CharSequence desc = a.getText(3);
        if (desc != null) {
            descTextView.setText(desc);
        } else {
            descTextView.setVisibility(GONE);
        }
        Drawable descBg = a.getDrawable(1);
        if (descBg != null) {
            descTextView.setBackgroundDrawable(descBg);
        } else {
            // Without a background attribute the description gets a transparent background, which
            // replaces any background set in the layout.
            descTextView.setBackgroundResource(R.color.transparent);
        }
        // When the color attribute is unset, the black_88 resource color is used.
        Integer descColor = a.getColor(2, ContextCompat.getColor(context, R
                .color.black_88));
        if (descColor != null) {
            descTextView.setTextColor(descColor);
        } else {
            descTextView.setVisibility(GONE);
        }
        CharSequence desc_tips = a.getText(4);
        if (desc_tips != null) {
            descTipsTextView.setText(desc_tips);
        } else {
            descTipsTextView.setVisibility(GONE);
        }
        CharSequence notes = a.getText(7);
        if (notes != null) {
            notesTextView.setText(notes);
        } else {
            notesTextView.setVisibility(GONE);
        }
        // The divider shows by default and is removed only when the attribute is explicitly false.
        Boolean showline = a.getBoolean(6, true);
        if (showline) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }

        Drawable arrowRes = a.getDrawable(0);
        if (arrowRes != null) {
            arrowImageView.setImageDrawable(arrowRes);
        } else {
            // Without an arrow attribute the row falls back to the icon_arrow_right image.
            arrowImageView.setImageResource(R.mipmap.icon_arrow_right);
        }
        a.recycle();
        // The row is clickable by default, so it can take a click listener and pressed state
        // without XML setup.
        setClickable(true);
    }

    public TextView getDescTextView() {
        return descTextView;
    }

    public void setCircleIcon(String imgUrl) {
        // The icon is made visible first because it may have been hidden when no icon attribute
        // was set. Loading is then handed to ImageLoader with the stored context.
        iconImageView.setVisibility(VISIBLE);
        ImageLoader.getInstance().loadCircleUrlFast(context, iconImageView, imgUrl);
    }

    public void setDesc(String desc) {
        descTextView.setText(desc);
        descTextView.setVisibility(VISIBLE);
    }

    public void setDescBg(@DrawableRes int res) {
        descTextView.setBackgroundResource(res);
    }

    public void setDescColor(@ColorInt int color) {
        descTextView.setTextColor(color);
    }

    public void setDescTextSize(int size) {
        // The size is in sp, so 14 gives 14sp.
        descTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setDescTips(String desc) {
        descTipsTextView.setText(desc);
        descTipsTextView.setVisibility(VISIBLE);
    }

    public void setDescTipsVisibility(int visibility) {
        descTipsTextView.setVisibility(visibility);
    }

    public void setIcon(@DrawableRes int resId) {
        // The resource becomes the view's background, not its image drawable.
        iconImageView.setBackgroundResource(resId);
        iconImageView.setVisibility(VISIBLE);
    }

    public void setNotes(String notes) {
        // A null or empty string hides the notes instead of showing an empty line.
        if (!TextUtils.isEmpty(notes)) {
            notesTextView.setText(notes);
            notesTextView.setVisibility(VISIBLE);
        } else {
            notesTextView.setVisibility(GONE);
        }
    }

    public void setTagVisibility(int visibility) {
        // No attribute sets the tag, so its visibility changes only through this method.
        tagTextView.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
        titleTextView.setVisibility(VISIBLE);
    }
}
