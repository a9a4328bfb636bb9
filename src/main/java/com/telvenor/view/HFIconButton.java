/*
 * Builds a button-like view from the hf_icon_button layout: a background, an optional icon and a
 * text label. The constructor reads XML attributes from the HFIconButton styleable and applies
 * only those that are present. configure, setIcon, setBackgroundRes, setText and setTextColor
 * change the same child views at runtime. configure also replaces the button's size.
 */
package com.telvenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.util.DensityUtil;
import com.telvenor.widget.HFAnimationLinearLayout;

public class HFIconButton extends HFAnimationLinearLayout {

    /**
     * The child views are public, so callers can also change them directly.
     */
    public LinearLayout buttonLayout;
    public ImageView iconView;
    public TextView contentView;
    Drawable iconDrawable;
    CharSequence text;
    /**
     * Kept so configure can convert dp to pixels.
     */
    Context context;
    Integer textColor;
    Integer backgroundResId;
    Integer textSizeSp;
    Boolean boldText;

    public HFIconButton(Context context) {
        this(context, null);
    }

    public HFIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.hf_icon_button, this);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        iconView = (ImageView) findViewById(R.id.button_icon);
        contentView = (TextView) findViewById(R.id.button_content);

        // Attributes are read by raw index into the HFIconButton styleable array, so each index
        // depends on the order in which its attributes are declared.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.HFIconButton, 0, 0);
        // Returns 0 when the attribute is absent.
        backgroundResId = ta.getResourceId(4, 0);

        text = ta.getText(1);
        textColor = ta.getColor(3, getResources().getColor(R.color.black_2));
        // With no size attribute, the value is 15 and the unit is SP, so the text is 15sp. With
        // the attribute set to 18sp at density 2, the value is 36 pixels and the unit is PX, so
        // the size is not scaled twice.
        textSizeSp = ta.getDimensionPixelSize(2, 15);
        int textSizeUnit = ta.hasValue(2) ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP;
        iconDrawable = ta.getDrawable(0);
        boldText = ta.getBoolean(5, false);
        // The TypedArray must not be read after recycle, so every value is copied out above.
        ta.recycle();

        // backgroundResId is boxed from an int, so this applies the id read above, which is 0 when
        // the attribute is absent.
        if (backgroundResId != null) {
            buttonLayout.setBackgroundResource(backgroundResId);
        }

        if (text != null) {
            contentView.setText(text);
        }
        if (textColor != null) {
            contentView.setTextColor(textColor);
        }
        if (textSizeSp != null) {
            contentView.setTextSize(textSizeUnit, textSizeSp);
        }
        // Without a drawable the icon is GONE, so the label takes its space.
        if (iconDrawable != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(iconDrawable);
        } else {
            iconView.setVisibility(GONE);
        }
        // Fake bold thickens the strokes through the paint instead of switching to a bold
        // typeface.
        if (boldText != null && boldText) {
            contentView.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * type 为 1 或 isHeadItem 为 true 时按钮宽 260dp，否则宽 130dp
     */
    public void configure(boolean isHeadItem, int type, int iconResId, String content, int backgroundResId) {
        // Height is 40dp in every case. For example, type 2 with isHeadItem false gives 130dp by
        // 40dp, which dpToPx converts for the device's density. These params replace any size the
        // layout set on buttonLayout.
        LinearLayout.LayoutParams params = null;
        if (type == 1) {
            params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 260), DensityUtil.dpToPx(context, 40));
        } else {
            if (!isHeadItem) {
                params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 130), DensityUtil.dpToPx(context, 40));
            } else {
                params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 260), DensityUtil.dpToPx(context, 40));
            }
        }
        buttonLayout.setLayoutParams(params);
        buttonLayout.setBackgroundResource(backgroundResId);
        // A resource id of 0 means no icon, and the icon is hidden.
        if (iconResId != 0) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(iconResId);
        } else {
            iconView.setVisibility(GONE);
        }

        contentView.setText(content);
    }

    public void setIcon(int resId) {
        // The same rule as configure: 0 hides the icon, and any other id shows it.
        if (resId == 0) {
            iconView.setVisibility(GONE);
        }else{
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(resId);
        }
    }

    public void setBackgroundRes(int resId) {
        buttonLayout.setBackgroundResource(resId);
    }

    public void setText(CharSequence text) {
        contentView.setText(text);


    }

    public void setTextColor(int color) {
        contentView.setTextColor(color);
    }


}
