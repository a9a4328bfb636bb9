/*
 * Builds a settings-style row from list_item_option: an optional logo, a title, info text with an
 * optional background and side image, a "go" arrow and a bottom line. The constructor fills these
 * from up to five styleable attributes read by index, and the setters change the info text and
 * images afterwards. infoText is public, so callers can also change it directly.
 */
package com.telvenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.util.DensityUtil;

public class ImageTextView extends LinearLayout {
    ImageView logoImage;
    TextView titleText;
    public TextView infoText;
    ImageView goImage;
    ImageView infoDrawableImage;
    Context context;
    ImageView bottomLine;
    private final LinearLayout rootLayout;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.list_item_option, this);
        rootLayout = (LinearLayout) findViewById(R.id.list_item_option);
        logoImage = (ImageView) findViewById(R.id.image_logo);
        titleText = (TextView) findViewById(R.id.text_title);
        infoText = (TextView) findViewById(R.id.text_info);
        goImage = (ImageView) findViewById(R.id.image_go);
        infoDrawableImage = (ImageView) findViewById(R.id.text_info_drawable);
        bottomLine = (ImageView) findViewById(R.id.list_item_bottom_line);
        // The five attributes are read by position. Index 0 is the logo, 1 the title, 2 the info
        // text, 3 the info image and 4 the info background. That order must match the
        // ImageTextView styleable declaration.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ImageTextView, 0, 0);
        Drawable drawable = typedArray.getDrawable(0);
        if (drawable!=null){
            logoImage.setImageDrawable(drawable);
        }else{
            // A missing logo attribute hides the logo image, so it takes no space in the row.
            logoImage.setVisibility(View.GONE);
        }
        Drawable infoDrawable = typedArray.getDrawable(3);
        if (infoDrawable != null){
            infoDrawableImage.setImageDrawable(infoDrawable);
        }else{
            infoDrawableImage.setVisibility(View.GONE);
        }
        Drawable background = typedArray.getDrawable(4);
        if (background != null) {
            infoText.setBackgroundDrawable(background);
        } else {
            // Without a background attribute, the info text's background is set to null rather
            // than keeping one from the layout.
            infoText.setBackgroundDrawable(null);
        }

        titleText.setText(typedArray.getText(1));
        infoText.setText(typedArray.getText(2));
        // The go arrow is hidden only when there is no logo and both texts are empty. Setters
        // called later do not re-check this.
        if(drawable == null && TextUtils.isEmpty(titleText.getText()) && TextUtils.isEmpty(infoText.getText())){
            goImage.setVisibility(GONE);
        }else{
            goImage.setVisibility(VISIBLE);
        }
        // Recycled after the last read, so typedArray must not be touched again.
        typedArray.recycle();
    }

    public void setText(int resId) {
        titleText.setText(resId);
    }

    public void setInfoText(String text) {
        infoText.setText(text);
    }

    public void setInfoTextColor(int colorId) {
        infoText.setTextColor(colorId);
    }

    public void setInfo(int resId) {
        infoText.setText(resId);
    }

    public void setInfoIsVisible(boolean visible) {
        if (visible) {
            infoText.setVisibility(VISIBLE);
        } else {
            infoText.setVisibility(GONE);
        }
    }

    public void setInfoBackgroud(int resId) {
        infoText.setBackgroundResource(resId);
    }

    public void setInfoDrawableLeft(int resId) {
        infoText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * Unlike the constructor, this toggles visibility both ways: null hides the image, and a
     * non-null drawable shows it again.
     */
    public void setInfoDrawable(Drawable drawable) {
        infoDrawableImage.setImageDrawable(drawable);
        if (drawable != null) {
            infoDrawableImage.setVisibility(VISIBLE);
        } else {
            infoDrawableImage.setVisibility(GONE);
        }
    }

    public void setRootLayoutBackgroud(int resId) {
        rootLayout.setBackgroundColor(resId);
    }

    public void setInfoBold() {
        infoText.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
    }

    /**
     * Replaces the bottom line's params with full width and a height of 1 pixel. Its left margin
     * is marginDp converted to pixels through DensityUtil.dip2px.
     */
    public void setLineMargin(int marginDp) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        layoutParams.setMargins(DensityUtil.dip2px(context, marginDp), 0, 0, 0);
        bottomLine.setLayoutParams(layoutParams);
    }

    /**
     * paddingLeft is applied in pixels to the title. Its top, right and bottom padding are kept.
     */
    public void setPaddingLeft(int paddingLeft) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText
                .getLayoutParams();
        titleText.setPadding(paddingLeft, titleText.getPaddingTop(), titleText.getPaddingRight(), titleText
                .getPaddingBottom());
        titleText.setLayoutParams(layoutParams);
    }

    /**
     * Only swaps the drawable. A logo hidden by the constructor stays hidden.
     */
    public void setImageLogo(int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        if (drawable != null) {
            logoImage.setImageDrawable(drawable);
        }
    }
}
