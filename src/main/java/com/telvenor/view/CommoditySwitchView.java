/*
 * Two-tab header view with a left introduce title and a right comment area that holds a rating bar
 * and score text; tapping a side selects it. The selection is kept in switchLayoutState and shown
 * by swapping arrow visibility and indicator colors. It is reported to an optional listener only
 * when a tap actually changes it. Titles and score are pushed in from outside through the setters.
 */
package com.telvenor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvenor.R;

public class CommoditySwitchView extends LinearLayout implements View.OnClickListener {

    private TextView leftTitle;

    private ImageView leftArrow;

    private ImageView rightArrow;

    private TextView rightTitle;

    private View leftIndicator;

    private View rightIndicator;

    private LinearLayout commentLayout;

    private RatingBar ratingBar;

    private TextView scoreText;

    /**
     * Starts true, but the arrows and indicators keep their layout defaults until
     * setSwitchLayoutState is first called.
     */
    private boolean switchLayoutState = true;

    public CommoditySwitchView(Context context) {
        this(context, null);
    }

    public CommoditySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.commodity_switch_layout, this, true);
        leftTitle = (TextView) this.findViewById(R.id.text_introduce);
        leftArrow = (ImageView) this.findViewById(R.id.img_green_arrow1);
        rightArrow = (ImageView) this.findViewById(R.id.img_green_arrow2);
        leftIndicator = this.findViewById(R.id.view1);
        rightIndicator = this.findViewById(R.id.view2);
        commentLayout = (LinearLayout) this.findViewById(R.id.linear_comment);
        rightTitle = (TextView) this.findViewById(R.id.text_evaluation_description);
        ratingBar = (RatingBar) this.findViewById(R.id.ratingbar_evaluation);
        scoreText = (TextView) findViewById(R.id.text_score);

        leftTitle.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }

    public void setTitlesAndScore(String leftTitle, String rightTitle, String score) {
        setLeftTitle(leftTitle);
        setRightTitle(rightTitle);
        setScore(score);
    }

    /**
     * An empty or null title leaves the current text unchanged, so a previous value stays visible.
     */
    public void setLeftTitle(String leftTitle) {
        if (!TextUtils.isEmpty(leftTitle)) {
            this.leftTitle.setText(leftTitle);
        }
    }

    public void setRightTitle(String rightTitle) {
        if (!TextUtils.isEmpty(rightTitle)) {
            this.rightTitle.setText(rightTitle);
        }
    }

    /**
     * Values whose remainder modulo 2 lies strictly between 0 and 1 are raised by one before being
     * truncated to an int progress out of a max of 10. For example, "8.5" gives remainder 0.5,
     * becomes 9.5 and sets progress 9, while "7.5" gives remainder 1.5 and sets progress 7. A
     * non-numeric string throws NumberFormatException. The text shows the raw string, or "0" when
     * it is empty.
     */
    public void setScore(String starStr) {
        float star = TextUtils.isEmpty(starStr) ? 0 : Float.valueOf(starStr);
        float res = star % 2;
        if (res > 0 && res < 1) {
            star = star + 1;
        }
        ratingBar.setMax(10);
        ratingBar.setStepSize(0.5f);
        ratingBar.setProgress((int) star);
        scoreText.setText(TextUtils.isEmpty(starStr) ? "0" : starStr);
    }

    private OnSwitchLayoutChangeListener switchListener;

    /**
     * Switch Listener.
     */
    public interface OnSwitchLayoutChangeListener {
        public void onSwitchLayoutChanged(boolean switchState);
    }

    public void setOnswitchLayoutChangeListener(OnSwitchLayoutChangeListener layoutChangeListener) {
        this.switchListener = layoutChangeListener;
    }

    @Override
    public void onClick(View v) {
        // Each branch acts only when the tapped side is not already selected, so repeated taps on
        // the selected side fire no callback.
        int i = v.getId();
        if (i == R.id.text_introduce) {
            if (!switchLayoutState) {
                setSwitchLayoutState(true);
                if (switchListener != null) {
                    switchListener.onSwitchLayoutChanged(true);
                }
            }
        } else if (i == R.id.linear_comment) {
            if (switchLayoutState) {
                setSwitchLayoutState(false);
                if (switchListener != null) {
                    switchListener.onSwitchLayoutChanged(false);
                }
            }
        }
    }

    /**
     * Updates only the state and visuals and never calls the listener, so programmatic changes
     * stay silent.
     */
    public void setSwitchLayoutState(boolean state) {
        this.switchLayoutState = state;
        if (state) {
            leftArrow.setVisibility(View.VISIBLE);
            leftIndicator.setBackgroundResource(R.color.home_green_color);
            rightIndicator.setBackgroundResource(R.color.list_border);
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            leftArrow.setVisibility(View.INVISIBLE);
            leftIndicator.setBackgroundResource(R.color.list_border);
            rightIndicator.setBackgroundResource(R.color.home_green_color);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }
}
