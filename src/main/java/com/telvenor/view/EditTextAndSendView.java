/*
 * A composite input row pairs a comment EditText with a send label and a divider line, and grows
 * in height with the typed text up to maxLines. The constructor inflates the layout, reads the
 * styled attributes and then wires the clicks. onMeasure derives contentHeight from font metrics
 * and the line count. onLayout reuses that value to resize the edit text and to place the send
 * label: centred while the text fits on one line, and held at a remembered gap from the bottom
 * once it wraps. A send click checks the length, passes the text to the listener through the
 * view's tag, then clears the input.
 */
package com.telvenor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;

public class EditTextAndSendView extends RelativeLayout implements View.OnClickListener {
    private static final String logTag = LogUtil.makeTag(EditTextAndSendView.class);
    private EditText commentEditText;
    private TextView sendTextView;
    private View dividerLine;
    private int maxLines;
    private int maxLength;
    private int contentHeight;
    private int sendTopMargin;
    private OnSendClickListener sendListener;
    private int minLines;

    public EditTextAndSendView(Context context) {
        this(context, null);
    }

    public EditTextAndSendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EditTextAndSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray is recycled only after applyAttributes has read it, at the end of the
        // constructor.
        TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.EditTextAndSendView, defStyleAttr, 0);
        // Inflation must precede applyAttributes, which looks the children up by id.
        inflate(context, R.layout.layout_edit_text_and_send, this);
        applyAttributes(styleAttrs, attrs);
        bindListeners();
        styleAttrs.recycle();

    }

    private void applyAttributes(TypedArray styleAttrs, AttributeSet attrs) {
        dividerLine = findViewById(R.id.divider_line);
        sendTextView = (TextView) findViewById(R.id.text_send_comment);
        commentEditText = (EditText) findViewById(R.id.text_edit_comment);
        // Indexes 0 to 3 are positions in the EditTextAndSendView styleable array. The defaults
        // are one max line, one min line and a max length of -1, which onClick treats as no limit.
        maxLines = styleAttrs.getInteger(0, 1);
        commentEditText.setMaxLines(maxLines);
        String sendText = styleAttrs.getString(3);
        sendTextView.setText(sendText);
        minLines = styleAttrs.getInteger(2, 1);
        maxLength = styleAttrs.getInteger(1, -1);

    }

    private void bindListeners() {
        sendTextView.setOnClickListener(this);
        commentEditText.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no laid-out lines, contentHeight keeps its value from the previous pass, which is 0
        // before the first text layout.
        if (commentEditText.getLineCount() > 0) {
            TextPaint paint = commentEditText.getPaint();
            // Ascent is negative, so its absolute value plus descent gives one line's height
            // without extra spacing. For example, ascent -28 and descent 7 give 35.
            float ascent = Math.abs(paint.ascent());
            float descent = paint.descent();
            float textHeight = ascent + descent;

            if (commentEditText.getLineCount() == 1) {
                contentHeight = (int) textHeight;
            } else if (commentEditText.getLineCount() > 1 && commentEditText.getLineCount() < maxLines) {
                // The cast happens after the multiply: 3 lines give 3 × 38.6 = 115.8, so 115. At
                // the cap, 5 × 38.6 = 193 is likewise truncated only once.
                contentHeight = (int) (textHeight * commentEditText.getLineCount());
            } else if (commentEditText.getLineCount() >= maxLines) {
                // From maxLines on, the height is capped, so the input stops growing however many
                // lines the text wraps to.
                contentHeight = (int) (maxLines * textHeight);
            }
            // Padding is added after the cap, so it is never truncated or multiplied by the line
            // count.
            contentHeight = contentHeight + commentEditText.getPaddingTop() + commentEditText.getPaddingBottom();
        }
        int dividerLineHeight = dividerLine.getMeasuredHeight();
        LayoutParams lineLayoutParams = (LayoutParams) dividerLine.getLayoutParams();
        // The send label's height is not part of the total. For example, contentHeight 55, divider
        // 1 and margin 10 give 66, plus this view's own padding.
        int height = contentHeight + dividerLineHeight + lineLayoutParams.bottomMargin;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int textLeft = commentEditText.getLeft();
        int textRight = commentEditText.getRight();
        int textTop = commentEditText.getTop();
        // The edit text's bottom is replaced so it spans exactly contentHeight from the top that
        // RelativeLayout gave it.
        int textBottom = contentHeight + textTop;
        commentEditText.layout(textLeft, textTop, textRight, textBottom);

        int sendLeft = sendTextView.getLeft();
        int sendRight = sendTextView.getRight();
        int sendTop = sendTextView.getTop();

        if (commentEditText.getLineCount() == 1) {
            // Centred on one line: a measured height of 100 and a label of 40 give a top of 30.
            // That top is stored as the gap reused after wrapping.
            sendTop = getMeasuredHeight() / 2 - sendTextView.getMeasuredHeight() / 2;
            sendTopMargin = sendTop;
        } else if (commentEditText.getLineCount() > 1) {
            // Wrapped text anchors the label near the bottom: height 160, label 40 and a stored
            // gap of 30 give a top of 90. If the text was never one line, the gap is 0 and the
            // label sits flush at the bottom.
            sendTop = getMeasuredHeight() - sendTextView.getMeasuredHeight() - sendTopMargin;
        }

        int sendBottom = sendTop + sendTextView.getMeasuredHeight();

        sendTextView.layout(sendLeft, sendTop, sendRight, sendBottom);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_send_comment:
                if (!TextUtils.isEmpty(commentEditText.getText())) {
                    // Length is counted in chars and checked only when a limit was configured;
                    // over the limit, a toast shows the limit and the text is kept.
                    if (maxLength != -1 && commentEditText.getText().length() > maxLength) {
                        ToastUtil.show(getContext(), "超过了" + maxLength + "字数限制。");
                    } else {
                        if (sendListener != null) {
                            // The listener receives the text only through the clicked view's tag.
                            v.setTag(commentEditText.getText().toString());
                            sendListener.onSendClick(v);
                        }
                        // The input is cleared after any accepted send, even with no listener set.
                        commentEditText.getText().clear();
                        commentEditText.setHint("");
                    }
                } else {
                    ToastUtil.show(getContext(), "至少1个字符。");
                }

                break;
            case R.id.text_edit_comment:
                // The context must be a BaseActivity, or this cast throws.
                commentEditText.setFocusableInTouchMode(true);
                ((BaseActivity) getContext()).showSoftKeyboard(commentEditText);
                break;
        }
    }

    public EditText getEditText() {
        return commentEditText;
    }

    public void setOnSendClickListener(OnSendClickListener listener) {
        this.sendListener = listener;
    }

    public interface OnSendClickListener {
        void onSendClick(View v);
    }
}
