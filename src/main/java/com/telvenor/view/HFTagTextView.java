/*
 * Builds a tag label from the hf_tag_textview layout, with the title and background read from the
 * HFTagTextView styleable. updateTag replaces the size, background, text colour and title at
 * runtime.
 */
package com.telvenor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.widget.HFAnimationLinearLayout;

public class HFTagTextView extends HFAnimationLinearLayout {

    public LinearLayout tagLayout;
    public TextView tagTitle;
    Drawable tagBackground;
    CharSequence title;
    Context context;

    public HFTagTextView(Context context) {
        this(context, null);
    }

    /**
     * setBackground(Drawable) needs API 16, and the lint warning for it is suppressed here.
     */
    @SuppressLint("NewApi")
    public HFTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.hf_tag_textview, this);
        tagLayout = (LinearLayout) findViewById(R.id.textViewLayout);
        tagTitle = (TextView) findViewById(R.id.tag_title);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.HFTagTextView, 0, 0);
        // In this class index 1 is the background and index 0 is the title, while HFRadioButton
        // reads the same two indexes as tag and text.
        tagBackground = ta.getDrawable(1);
        title = ta.getText(0);
        ta.recycle();

        if (tagBackground != null) {
            tagLayout.setBackground(tagBackground);
        }
        if (title != null) {
            tagTitle.setText(title);
        }
    }

    /**
     * textcolor is a colour resource id, not a colour value; it is resolved through
     * getResources().getColor. lp replaces the layout params that tagLayout had before.
     */
    public void updateTag(LinearLayout.LayoutParams lp, String title, int backgroundResId, int textcolor) {
        tagLayout.setLayoutParams(lp);
        tagLayout.setBackgroundResource(backgroundResId);
        tagTitle.setTextColor(context.getResources().getColor(textcolor));
        tagTitle.setText(title);

    }
}
