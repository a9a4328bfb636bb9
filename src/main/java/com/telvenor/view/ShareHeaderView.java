/*
 * Builds a fixed share-picture heading once, in the constructor: a dark 20sp title line, then a
 * grey line holding today's date as yyyy-MM-dd followed by the text of a LunarCalendar2 made from
 * the same moment. Nothing updates it afterwards.
 */
package com.telvenor.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.util.LunarCalendar2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The heading of FitActivity's share picture: "今日宜忌" with today's date and lunar date.
 */
public class ShareHeaderView extends LinearLayout {

    public ShareHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(0, 20, 0, 20);
        // One Calendar feeds both the date and the LunarCalendar2, so the two parts cannot
        // straddle midnight.
        Calendar today = Calendar.getInstance();
        TextView title = new TextView(context);
        title.setText("今日宜忌");
        title.setTextSize(20);
        title.setTextColor(Color.rgb(51, 51, 51));
        addView(title);
        TextView date = new TextView(context);
        // The lunar part is string concatenation, so it is whatever LunarCalendar2's string form
        // gives.
        date.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(today.getTime()) + "  农历"
                + new LunarCalendar2(today));
        date.setTextColor(Color.rgb(102, 102, 102));
        addView(date);
    }
}
