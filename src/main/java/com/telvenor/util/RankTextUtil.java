package com.telvenor.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/** The user's places in the energy age ranking, as the ranking's header shows them. */
public class RankTextUtil {

    public static void setWeekText(String week, TextView textView) {
        textView.setText(TextUtils.isEmpty(week) ? "本周暂无排名" : String.format("本周排名 第%s名", week));
    }

    public static void setDayText(String day, TextView textView, Context context) {
        textView.setText(TextUtils.isEmpty(day) ? "今日暂无排名" : String.format("今日排名 第%s名", day));
    }
}
