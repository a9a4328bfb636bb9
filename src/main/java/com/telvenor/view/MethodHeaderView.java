/*
 * Inflates the rating header and sets the method name once. It keeps the rating bar, score, total
 * and order group so that setData can refill them when ratings load. Taps on the two order buttons
 * go straight to the page's listener; this view only changes which button looks checked, and only
 * when setRadioGroupSelect is called.
 */
package com.telvenor.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.plan.EvaluationModel;

/**
 * Header of a method's ratings: the method's name, its average stars and score, how many rated
 * it, and the two orders of the list ("最有用" and "最新"), whose taps go to the page.
 */
public class MethodHeaderView extends LinearLayout {

    private final RadioGroup orderGroup;
    private final RatingBar ratingBar;
    private final TextView scoreText;
    private final TextView totalText;

    public MethodHeaderView(Context context, String methodName, View.OnClickListener orderListener) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_method_comment_header, this, true);
        ((TextView) findViewById(R.id.text_comment_method_name)).setText(methodName);
        ratingBar = (RatingBar) findViewById(R.id.rating_comment_method);
        scoreText = (TextView) findViewById(R.id.text_comment_score);
        totalText = (TextView) findViewById(R.id.text_comment_total);
        orderGroup = (RadioGroup) findViewById(R.id.radio_group_comment_order);
        // Both buttons get the same listener, so it has to tell them apart by the View it
        // receives.
        findViewById(R.id.radio_button_useful).setOnClickListener(orderListener);
        findViewById(R.id.radio_button_new).setOnClickListener(orderListener);
    }

    public void setData(EvaluationModel evaluation) {
        // A null evaluation leaves whatever the header last showed.
        if (evaluation == null) {
            return;
        }
        // Only non-empty strings of digits and dots reach parseFloat, e.g. "4.5" sets four and a
        // half stars; anything else keeps the bar's current rating.
        if (!TextUtils.isEmpty(evaluation.commentStar) && evaluation.commentStar.matches("[0-9.]+")) {
            ratingBar.setRating(Float.parseFloat(evaluation.commentStar));
        }
        scoreText.setText(TextUtils.isEmpty(evaluation.commentScore) ? "" : evaluation.commentScore + "分");
        // An empty total shows 0人评价, and "37" shows 37人评价.
        totalText.setText(String.format("%s人评价", TextUtils.isEmpty(evaluation.commentTotal) ? "0" : evaluation.commentTotal));
    }

    /**
     * Checks the order at index: 0 most useful, 1 newest.
     */
    public void setRadioGroupSelect(int index) {
        ((RadioButton) orderGroup.getChildAt(index)).setChecked(true);
    }
}
