/*
 * Shows text collapsed to two lines with a toggle label that expands it to the full text.
 * onMeasure computes the content height from font metrics and the expanded flag, and adds the
 * toggle row when the text reaches two lines. onLayout places the content and the toggle from
 * those stored heights. onClick flips the flag, changes max lines and ellipsis, then requests a
 * new layout. setContent only sets the text.
 */
package com.telvenor.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;

public class ExpandAndCollapsedTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Serves as both the line count that shows the toggle and the height used while collapsed.
     */
    private final int maxCollapsedLines = 2;
    private TextView contentTextView;
    private final LinearLayout.LayoutParams expandLayoutParams;
    private int contentHeight;
    private boolean expanded = false;
    private TextView expandTextView;
    private int totalHeight;

    public ExpandAndCollapsedTextView(Context context) {
        this(context, null);
    }

    public ExpandAndCollapsedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandAndCollapsedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_expanded_textview, this);
        contentTextView = (TextView) findViewById(R.id.text_content);
        expandTextView = (TextView) findViewById(R.id.text_expand_or_collapse);
        // Cached so measure and layout can read the toggle's top margin without looking it up
        // again.
        expandLayoutParams = (LinearLayout.LayoutParams) expandTextView.getLayoutParams();
        expandTextView.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        contentHeight = getContentTextViewHeight();
        // The toggle check uses >=, so text of exactly two lines shows the toggle, while the
        // height cap in getContentTextViewHeight uses >.
        if (contentTextView.getLineCount() >= maxCollapsedLines) {
            expandTextView.setVisibility(View.VISIBLE);
            totalHeight = expandTextView.getMeasuredHeight() + expandLayoutParams.topMargin;
        } else {
            expandTextView.setVisibility(View.GONE);
            totalHeight = 0;
        }
        // Total is toggle height plus its top margin, plus content, plus this view's padding; with
        // no toggle, only content and padding.
        totalHeight += contentHeight;
        totalHeight = totalHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bottom passed to the superclass is totalHeight from the last measure, not b.
        super.onLayout(changed, l, t, r, totalHeight);
        int textLeft = contentTextView.getLeft();
        int textRight = contentTextView.getRight();
        int textTop = contentTextView.getTop();
        // The content view is resized to the computed contentHeight, replacing the height
        // LinearLayout gave it.
        int textBottom = contentHeight + textTop;
        contentTextView.layout(textLeft, textTop, textRight, textBottom);
        if (expandTextView.getVisibility()==View.VISIBLE) {
            int expandLeft = expandTextView.getLeft();
            int expandRight = expandTextView.getRight();
            // The toggle sits directly below the resized content, separated by its top margin.
            int expandTop = textBottom + expandLayoutParams.topMargin;
            int expandBootom = expandTop + expandTextView.getMeasuredHeight();
            expandTextView.layout(expandLeft, expandTop, expandRight, expandBootom);
        }
    }

    private int getContentTextViewHeight() {
        TextPaint paint = contentTextView.getPaint();
        float ascent = Math.abs(paint.ascent());
        float descent = paint.descent();
        float textHeight = ascent + descent;
        int lines;
        // The variable ends up holding pixels, not lines. With a line height of 35, each line
        // counts as 35.5, so two collapsed lines give 71 before padding is added.
        if (contentTextView.getLineCount() > maxCollapsedLines) {
            if (expanded) {
                lines = contentTextView.getLineCount();
                lines = (int) ((textHeight + 0.5f) * lines);
            } else {
                lines = maxCollapsedLines;
                lines = (int) ((textHeight + 0.5f) * lines);
            }
        } else {
            lines = contentTextView.getLineCount();
            lines = (int) ((textHeight + 0.5f) * lines);
        }
        lines += contentTextView.getPaddingTop() + contentTextView.getPaddingBottom();
        return lines;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_expand_or_collapse) {
            // The label switches between a collapse text and an expand-all text to match the new
            // state.
            expanded = !expanded;
            if (expanded) {
                contentTextView.setMaxLines(Integer.MAX_VALUE);
                contentTextView.setEllipsize(null);
                expandTextView.setText("收起");

            } else {
                contentTextView.setMaxLines(maxCollapsedLines);
                contentTextView.setEllipsize(TextUtils.TruncateAt.END);
                expandTextView.setText("展开全部");
            }
            // A new layout is needed because the measured height depends on the expanded flag.
            requestLayout();
        }
    }

    public void setContent(String content) {
        contentTextView.setText(content);
    }
}
