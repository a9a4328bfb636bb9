/*
 * Shows an article picture and a brief text from an inflated layout held as this LinearLayout's
 * only child. setBriefText changes the text and requests layout. Each following measure pass
 * estimates the height of the brief text's allowed lines and compares it with the text view's
 * measured height. If the estimate reaches that height, the pass lowers the line limit by one and
 * asks for another layout, so the limit can shrink over several passes.
 */
package com.telvenor.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.util.LogUtil;

public class ArticleView extends LinearLayout {

    private static final String TAG = LogUtil.makeLogTag(ArticleView.class);
    private View contentView;
    private ImageView pictureView;
    private TextView briefTextView;
    private int reserved;

    public ArticleView(Context context) {
        this(context, null);
    }

    public ArticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated without a parent, so addView below gives it this LinearLayout's default layout
        // params.
        contentView = View.inflate(context, R.layout.layout_article, null);
        pictureView = (ImageView) contentView.findViewById(R.id.img_article_picture);
        briefTextView = (TextView) contentView.findViewById(R.id.text_brief);
        addView(contentView);
    }

    // Drops one line from the brief text whenever the text is at least as tall as the view.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Paint ascent is negative above the baseline, hence Math.abs; font spacing includes the
        // gap between lines, which the last line does not need.
        Paint textViewPain = briefTextView.getPaint();
        float textLineHeight;
        int maxLines = briefTextView.getMaxLines();
        if (maxLines <= 1) {
            textLineHeight = (textViewPain.descent() + Math.abs(textViewPain.ascent())) * maxLines;
        } else {
            // With maxLines 3, font spacing 20 and ascent plus descent 18, this gives 2*20 + 18
            // = 58 pixels.
            textLineHeight = ((maxLines - 1)
                    * textViewPain.getFontSpacing())
                    + (Math.abs(textViewPain.ascent()) + textViewPain.descent());
        }
        LogUtil.e(TAG, "##Text Height##" + textLineHeight);
        LogUtil.e(TAG, "##TextView Height##" + briefTextView.getMeasuredHeight());
        // Measured height is read after super.onMeasure; the maxLines >= 1 check keeps the limit
        // from going below zero.
        if (textLineHeight >= briefTextView.getMeasuredHeight()) {
            if (maxLines >= 1) {
                LogUtil.e(TAG, "##maxLineNum##" + maxLines);
                briefTextView.setMaxLines(maxLines - 1);
                contentView.requestLayout();
            }
        }
    }

    public ImageView getPictureView() {
        return pictureView;
    }

    public void setBriefText(String briefText) {
        briefTextView.setText(briefText);
        contentView.requestLayout();

    }

}
