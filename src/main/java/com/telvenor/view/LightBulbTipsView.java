/*
 * Shows one tip line whose colour and icons depend on the tip's type and which can forward taps to
 * a listener. The constructor reads initial content from XML attributes, and bindTips replaces it
 * with the model's text, rendered as HTML.
 */
package com.telvenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.HomeTipsModel;

public class LightBulbTipsView extends RelativeLayout {
    Context context;
    TextView tipsText;
    String tipsContent;

    public LightBulbTipsView(Context context) {
        this(context, null);
    }

    public LightBulbTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.light_bulb_tips_view, this);
        tipsText = (TextView) findViewById(R.id.text_tips);
        // Index 0 of the CalLinesShowMoreView styleable supplies the initial content.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalLinesShowMoreView, 0, 0);
        tipsContent = (String) typedArray.getText(0);
        typedArray.recycle();
    }

    /**
     * A null tip hides the text. Types "1" to "3" pick the colour and left icon, and type "1" also
     * adds a right arrow. Any other type keeps the colour and drawables from earlier binds.
     */
    public void bindTips(final TipsClickListener listener, final HomeTipsModel tips) {
        if (tips != null) {
            tipsText.setVisibility(VISIBLE);
            tipsContent = tips.tipsString;
            if (TextUtils.equals(tips.tipsType, "1")) {
                tipsText.setTextColor(getResources().getColor(R.color.home_orange_color));
                tipsText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_idea_red),
                        null, getResources().getDrawable(R.drawable.custom_arrow), null);
            } else if (TextUtils.equals(tips.tipsType, "2")) {
                tipsText.setTextColor(getResources().getColor(R.color.home_black_text));
                tipsText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_idea_green),
                        null, null, null);
            } else if (TextUtils.equals(tips.tipsType, "3")) {
                tipsText.setTextColor(getResources().getColor(R.color.home_black_text));
                tipsText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_idea_yellow),
                        null, null, null);
            }
            // listener is checked for null at tap time, so a clickable tip with no listener does
            // nothing.
            if (tips.isClickable) {
                tipsText.setClickable(true);
                tipsText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTipsClick(tips);
                        }
                    }
                });
            } else {
                tipsText.setClickable(false);
            }
            // tipsString is parsed as HTML, so markup in it shows as styling rather than as
            // literal tags.
            tipsText.setText(Html.fromHtml(tips.tipsString));
        } else {
            tipsText.setVisibility(GONE);
        }

    }

    public interface TipsClickListener {
        void onTipsClick(HomeTipsModel tips);
    }
}
