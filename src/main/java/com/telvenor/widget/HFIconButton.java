/*
 * Builds a button from an inflated layout that holds a container, an icon and a label, and styles
 * them once from XML attributes. Afterwards, setters change the background, icon, text and color
 * on the same child views.
 */
package com.telvenor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;

public class HFIconButton extends LinearLayout {

    public LinearLayout buttonLayout; // 按钮的容器
    public ImageView iconImageView;   // 按钮的icon
    public TextView contentTextView;    // 显示的文字
    CharSequence text;      // 按钮里的文字
    Integer textSize;       // 文字大小
    Integer textColor;      // 文字颜色
    Drawable icon;          // 按钮的icon
    Integer backgroundRes;  // 背景
    Boolean fakeBold;       // 是否需要加粗
    Context context;

    public HFIconButton(Context context) {
        this(context, null);
    }

    public HFIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as parent attaches the layout's children here, and the findViewById
        // lookups below depend on that.
        inflate(context, R.layout.hf_icon_button, this);

        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        iconImageView = (ImageView) findViewById(R.id.button_icon);
        contentTextView = (TextView) findViewById(R.id.button_content);

        // 获取layout中设置的属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HFIconButton, 0, 0);
        // Values are read by position in the HFIconButton styleable array, and each getter returns
        // its default when the attribute is unset. The int and boolean results are boxed, so those
        // fields are never null after these reads.
        backgroundRes = a.getResourceId(0, 0);
        text = a.getText(3);
        textColor = a.getColor(4, getResources().getColor(R.color
                .black_33));
        // The size is an integer applied in sp, so the default of 15 gives 15sp text.
        textSize = a.getInteger(5, 15);
        icon = a.getDrawable(1);
        fakeBold = a.getBoolean(2, false);
        if (backgroundRes != null) {
            buttonLayout.setBackgroundResource(backgroundRes);
        }
        if (text != null) {
            contentTextView.setText(text);
        }
        if (textColor != null) {
            contentTextView.setTextColor(textColor);
        }
        if (textSize != null) {
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        // Without an icon the image view is GONE, so it takes no space beside the label.
        if (icon != null) {
            iconImageView.setVisibility(VISIBLE);
            iconImageView.setImageDrawable(icon);
        } else {
            iconImageView.setVisibility(GONE);
        }

        // The bold look is drawn by the text paint. It stays off unless the attribute is true.
        if (fakeBold != null && fakeBold == true) {
            contentTextView.getPaint().setFakeBoldText(true);
        }

        // The attribute array is released only after every value has been read out of it.
        a.recycle();
    }

    public void setBackgroundRes(int res) {
        buttonLayout.setBackgroundResource(res);
    }

    /**
     * A resource id of 0 hides the icon; any other id shows it and loads that image.
     */
    public void setIcon(int res) {
        if (res == 0) {
            this.iconImageView.setVisibility(GONE);
        } else {
            this.iconImageView.setVisibility(VISIBLE);
            this.iconImageView.setImageResource(res);
        }
    }

    public void setText(CharSequence text) {
        contentTextView.setText(text);
    }

    public void setTextColor(int color) {
        contentTextView.setTextColor(color);
    }

}
