/*
 * Inflates the summary layout and keeps its three text views so that bind can be called whenever
 * new data arrives to rewrite them. The rank button opens the ranking screen through the Activity
 * passed in, not through the Context.
 */
package com.telvenor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.activity.VageRankActivity;
import com.telvenor.model.profile.EnergyAgeData;

/**
 * The head of the health history: the days the user earned for their health in all, the summary
 * the server gave (title, text), and the way to the ranking ("排行榜").
 */
public class HistorySummaryView extends LinearLayout implements View.OnClickListener {
    private final Activity activity;
    private final TextView valuationTextView;
    private final TextView titleTextView;
    private final TextView summaryTextView;

    public HistorySummaryView(Context context, Activity activity, double screenWidth) {
        super(context);
        this.activity = activity;
        View view = LayoutInflater.from(context).inflate(R.layout.view_history_summary, this, true);
        valuationTextView = (TextView) view.findViewById(R.id.text_summary_valuation);
        titleTextView = (TextView) view.findViewById(R.id.text_summary_title);
        summaryTextView = (TextView) view.findViewById(R.id.text_summary_text);
        view.findViewById(R.id.btn_summary_rank).setOnClickListener(this);
        // The double width is truncated to whole pixels, e.g. 1080.6 becomes 1080.
        valuationTextView.setMaxWidth((int) screenWidth);
    }

    public void bind(EnergyAgeData data, String title, String text, boolean empty) {
        long days = data == null ? 0 : data.achieveValuation;
        // The empty flag wins over the day count: when it is true the count is ignored. Otherwise,
        // e.g., achieveValuation 12 shows 已为健康赚了12天, and a null data shows 0 days.
        valuationTextView.setText(empty ? "还没有为健康做过的事" : String.format("已为健康赚了%s天", days));
        // A null or empty title or text each falls back to its own fixed default.
        titleTextView.setText(TextUtils.isEmpty(title) ? "为健康做过的事" : title);
        summaryTextView.setText(TextUtils.isEmpty(text) ? "每完成一个方法或习惯，都会记在这里。" : text);
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, VageRankActivity.class));
    }
}
