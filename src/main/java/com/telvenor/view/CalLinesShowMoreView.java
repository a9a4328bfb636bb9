/*
 * Shows text cut to a line limit, with a button that reveals the rest. setContent or
 * setContentWithLinks stores the text and estimates from the view width whether it exceeds
 * maxLines. It then shows either a truncated copy with the button or the whole text without it;
 * the link variant also renders formatted text through TextFormatUtils with the given map.
 * Pressing the button calls toggleExpanded, which shows the full text and lifts the line limit.
 * exceedsMaxLines sets charsPerLine, which the truncation reads, so it must run first.
 */
package com.telvenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.util.DensityUtil2;
import com.telvenor.util.TextFormatUtils;

import java.util.Map;

public class CalLinesShowMoreView extends RelativeLayout {
    public static final int STATE_COLLAPSED = 0X001;
    public static final int STATE_EXPANDED = 0X002;
    int maxLines = 3;
    TextView contentText;
    Button showMoreButton;
    Context context;
    int width;
    private int state = STATE_COLLAPSED;
    String content;
    int charsPerLine;
    private Map<String,String> linkMap;

    public CalLinesShowMoreView(Context context) {
        this(context,null);
    }

    public CalLinesShowMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.cal_lines_show_more_view, this);
        contentText = (TextView)findViewById(R.id.text_content);
        showMoreButton = (Button)findViewById(R.id.button_show_more);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalLinesShowMoreView, 0, 0);
        // Text from the layout attribute is only stored here; nothing shows it until
        // toggleExpanded, and either setter replaces it.
        content = (String) typedArray.getText(0);
        typedArray.recycle();

    }

    public void setMaxLines(int lines) {
        maxLines = lines;
        contentText.setMaxLines(maxLines);
    }

    public void setContent(final String content,final int width) {
        // Null or empty content is ignored, leaving the previous text, state and button as they
        // were.
        if (!TextUtils.isEmpty(content)) {
            this.content = content;
            this.width = width;
            this.state = STATE_COLLAPSED;
            contentText.setMaxLines(maxLines);
            if(exceedsMaxLines(content,width)) {
                // Keeps maxLines full lines minus 8 characters to leave room for the ellipsis and
                // button; with charsPerLine 23 and maxLines 3 that is 61 characters plus "...".
                contentText.setText(content.substring(0, charsPerLine * maxLines - 8) + "...");
                showMoreButton.setVisibility(VISIBLE);

            }else {
                contentText.setText(content);
                showMoreButton.setVisibility(GONE);
            }
            showMoreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleExpanded();
                }
            });
            
        }
    }

    public void setContentWithLinks(final String content,final int width,final Map<String,String> map) {
        // The map is stored even when content is empty, so a later toggleExpanded uses it.
        linkMap = map;
        if (!TextUtils.isEmpty(content)) {
            this.content = content;
            this.width = width;
            this.state = STATE_COLLAPSED;
            contentText.setMaxLines(maxLines);
            if(exceedsMaxLines(content,width)) {
                String leftContent = content.substring(0, charsPerLine * maxLines - 8);
                // The format check runs on the full content, but the formatter is given the
                // truncated text.
                if(TextFormatUtils.hasFormattedText(this.content)) {
                    TextFormatUtils.setFormattedText(getContext(), contentText, leftContent+"...", map);
                }else {
                    contentText.setText(leftContent + "...");
                }
                showMoreButton.setVisibility(VISIBLE);

            }else {
                if(TextFormatUtils.hasFormattedText(this.content)) {
                    TextFormatUtils.setFormattedText(getContext(), contentText, this.content, map);
                }else {
                    contentText.setText(this.content);
                }
                showMoreButton.setVisibility(GONE);
            }
            showMoreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleExpanded();
                }
            });

        }
    }



    // Estimates the line count from the character count, reserving room for the "show all" label.
    private boolean exceedsMaxLines(String content,int width) {
        int fontSize = DensityUtil2.spToPx(context, 14.0F);
        // Each character is taken as one font size wide, after 15dp of padding on each side. For a
        // 1080-pixel width, 45-pixel padding and a 42-pixel font, (1080 - 90) / 42 = 23 by integer
        // division.
        charsPerLine = (width - DensityUtil2.dpToPx(context, 15.0F)*2) / fontSize;
        String checkString = content+"展开全部";
        int currentLines = checkString.length() / charsPerLine;
        // With charsPerLine 23 and maxLines 3, a 66-character text plus the 4-character label is
        // 70 characters: 70 / 23 = 3 lines with remainder 1, so it exceeds; exactly 69 would not.
        return currentLines > maxLines || (currentLines == maxLines && checkString.length() % charsPerLine > 0);
    }

    public void toggleExpanded() {
        switch (this.state) {
            case STATE_COLLAPSED:
                this.state = STATE_EXPANDED;
                showMoreButton.setVisibility(GONE);
                if(TextFormatUtils.hasFormattedText(content)) {
                    TextFormatUtils.setFullFormattedText(getContext(), contentText, content,linkMap);
                }else {
                    contentText.setText(content);
                }
                // Integer.MAX_VALUE removes the line limit that the setters applied.
                contentText.setMaxLines(Integer.MAX_VALUE);
                break;
            case STATE_EXPANDED:
                this.state = STATE_COLLAPSED;
                break;
            default:
                break;
        }
    }

    public TextView getContentText() {
        return contentText;
    }

    public Button getShowMoreButton() {
        return showMoreButton;
    }

    public int getState() {
        return state;
    }
}
