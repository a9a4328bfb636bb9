package com.telvenor.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvenor.R;

/**
 * Header of a finished plan's summary card: the user's stars, and how many days and check-ins
 * the plan took, with the first thing done.
 */
public class EvaluationHeaderView extends LinearLayout {

    public EvaluationHeaderView(Context context, int starNum, int habitCount, int days, String firstTitle) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_evaluation_header, this, true);
        ((RatingBar) findViewById(R.id.rating_evaluation_header)).setRating(starNum);
        ((TextView) findViewById(R.id.text_evaluation_header_summary)).setText(
                String.format("坚持了%d天，完成了%d次打卡", days, habitCount));
        TextView first = (TextView) findViewById(R.id.text_evaluation_header_first);
        first.setText(TextUtils.isEmpty(firstTitle) ? "" : "最近一次：" + firstTitle);
        first.setVisibility(TextUtils.isEmpty(firstTitle) ? GONE : VISIBLE);
    }
}
