/*
 * Composite input field: an EditText with an optional tips label, clear button, underline and
 * vertical divider, configured from custom XML attributes in the constructor. Clicks on the input
 * and on the tips label go to a ClickListener, the clear button empties the text, and a text
 * watcher shows the clear button only while there is text. The tips label can run a countdown, in
 * which a Timer thread posts one message per second to a Handler that updates and locks the label.
 * setError switches the text, hint and underline between the error colour and the normal colours.
 */
package com.telvenor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.util.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class HFEditText extends LinearLayout implements View.OnClickListener {
    public interface ClickListener {
        void onTipsClick();

        void onInputClick();
    }

    @BindView(R.id.text_tips)
    TextView tipsTextView;
    @BindView(R.id.edit_input)
    EditText editText;
    @BindView(R.id.view_line)
    View lineView;
    @BindView(R.id.view_line_v)
    View vLineView;
    @BindView(R.id.btn_clear)
    ImageButton clearButton;

    /**
     * Timer of the running countdown; null until startCountdown first runs.
     */
    Timer timer;
    /**
     * Seconds left; decremented on the timer thread after each tick is posted.
     */
    int countdown = 0;

    ClickListener listener;
    private Context context;

    /**
     * Values read once from the HFEditText attributes; tipsText is also the label restored when a
     * countdown ends.
     */
    Drawable compoundDrawable;
    Integer drawablePadding;
    Integer lineColor;
    Boolean clearable;
    Boolean showVLine;
    CharSequence tipsText;
    Integer tipsColor;
    CharSequence hint;
    Integer errorColor;
    Integer inputType;

    public HFEditText(Context context) {
        this(context, null);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Cancels the timer and drops queued ticks before restoring the label, so a pending tick
     * cannot overwrite it. It needs tipsText from XML, since it calls toString on it.
     */
    public void resetTips() {
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(0);
        setTipsText(tipsText.toString());
        tipsTextView.setClickable(true);
    }

    /**
     * Ticks start immediately and repeat every 1000 ms. Example: startCountdown(3) posts 3, 2, 1
     * and 0 at 0, 1, 2 and 3 s. The label shows the count for 3, 2 and 1 with clicks disabled, and
     * the 0 tick cancels the timer and restores the original tips text.
     */
    public void startCountdown(int sec) {
        countdown = sec;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                message.arg1 = countdown;
                handler.sendMessage(message);
                countdown--;
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * Bound to the looper of the thread that creates the view, so label updates run there rather
     * than on the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int count = msg.arg1;
                    // A count of 0 ends the countdown. Any other count is shown and keeps the
                    // label unclickable, so the tips action cannot be repeated meanwhile.
                    if (count == 0) {
                        timer.cancel();
                        setTipsText(tipsText.toString());
                        tipsTextView.setClickable(true);
                    } else {
                        setTipsText(String.format("%ss后重发", count));
                        tipsTextView.setClickable(false);
                    }
                    break;
            }
        }
    };

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public TextView getTipsTextView() {
        return tipsTextView;
    }

    @Override
    public void onClick(View v) {
        // One handler serves the three views registered in the constructor and tells them apart by
        // id. Clearing the text also triggers the watcher, which then hides the clear button.
        switch (v.getId()) {
            case R.id.edit_input:
                if(listener != null){
                    listener.onInputClick();
                }
                break;
            case R.id.text_tips:
                if (listener != null) {
                    listener.onTipsClick();
                }
                break;
            case R.id.btn_clear:
                editText.setText("");
                break;
        }
    }

    /**
     * errorColor comes from the attributes and defaults to red_d2. Clearing the error restores the
     * fixed black_33 text and black_a3 hint colours and the configured line colour.
     */
    public void setError(boolean error) {
        if (error) {
            editText.setTextColor(errorColor);
            editText.setHintTextColor(errorColor);
            lineView.setBackgroundColor(errorColor);
        } else {
            editText.setTextColor(getResources().getColor(R.color.black_33));
            editText.setHintTextColor(getResources().getColor(R.color.black_a3));
            lineView.setBackgroundColor(lineColor);
        }
    }

    public void setOnClickHFEditText(ClickListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setTipsText(String s) {
        tipsTextView.setText(s);
    }

    public HFEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates into this view and binds the fields; this must happen before the listeners and
        // attribute values below touch any child view.
        View v = inflate(context, R.layout.hf_edit_text, this);
        ButterKnife.bind(this, v);
        tipsTextView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        editText.setOnClickListener(this);

        // indices into the R.styleable.HFEditText attribute array
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HFEditText, 0, 0);
        compoundDrawable = attributes.getDrawable(3);
        // Padding defaults to 10 dp converted to pixels. clearable defaults to true, the vertical
        // divider to hidden, and the input type to 0.
        drawablePadding = attributes.getDimensionPixelOffset(4, DensityUtils.dp2px(context, 10.0F));
        lineColor = attributes.getColor(6, getResources().getColor(R.color.line));
        clearable = attributes.getBoolean(0, true);
        showVLine = attributes.getBoolean(9, false);
        tipsText = attributes.getText(8);
        tipsColor = attributes.getColor(7, getResources().getColor(R.color.green_main));
        hint = attributes.getText(2);
        errorColor = attributes.getColor(1, getResources().getColor(R.color.red_d2));
        inputType = attributes.getInteger(5, 0);

        // Every attribute read must come before recycle, which hands the TypedArray back for
        // reuse.
        attributes.recycle();

        if (compoundDrawable != null) {
            editText.setCompoundDrawablesWithIntrinsicBounds(compoundDrawable, null, null, null);
        } else {
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        if (drawablePadding != null) {
            editText.setCompoundDrawablePadding(drawablePadding);
        }

        if (lineColor != null) {
            lineView.setBackgroundColor(lineColor);
        }
        // Without tips text the label is hidden entirely, so a countdown is only visible when the
        // attribute is set.
        if (tipsText != null) {
            tipsTextView.setVisibility(VISIBLE);
            tipsTextView.setText(tipsText);
        } else {
            tipsTextView.setVisibility(GONE);
        }
        if (showVLine) {
            vLineView.setVisibility(VISIBLE);
        } else {
            vLineView.setVisibility(GONE);
        }
        if (tipsColor != null) {
            tipsTextView.setTextColor(tipsColor);
        }
        // With no hint attribute, the layout's own hint stays.
        if (hint != null) {
            editText.setHint(hint);
        }
        // Maps the input-type attribute: 0 is plain text, 1 a password capped at 24 characters, 2
        // phone, 3 a number capped at 6 digits, and 4 TYPE_NULL. Any other value keeps the
        // layout's input type, and the length filters replace any filters set earlier.
        switch (inputType) {
            case 0:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
                break;
            case 2:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 3:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                break;
            case 4:
                editText.setInputType(InputType.TYPE_NULL);
                break;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every change, so the clear button appears with the first character
                // and hides when the field is emptied; with clearable false it never shows.
                if (editText.length() != 0 && clearable) {
                    clearButton.setVisibility(VISIBLE);
                } else {
                    clearButton.setVisibility(GONE);
                }
                switch (inputType) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
