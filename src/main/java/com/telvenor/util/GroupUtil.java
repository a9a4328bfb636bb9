package com.telvenor.util;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.symptomdata.SymptomTestGroups;

import java.util.ArrayList;
import java.util.List;

/**
 * The question groups of a symptom test paper as the test pages show them: their titles, and the
 * progress row over the questions (one numbered round per group, green up to the group shown, and
 * a green line as long as the part done).
 */
public class GroupUtil {

    private GroupUtil() {
    }

    /**
     * The titles of the groups in their order ("" for a group without one).
     */
    public static List<String> getGroupTitles(List<SymptomTestGroups> groups) {
        List<String> titles = new ArrayList<>();
        if (groups != null) {
            for (SymptomTestGroups group : groups) {
                titles.add(group.title == null ? "" : group.title);
            }
        }
        return titles;
    }

    public static List<String> groupNames(List<SymptomTestGroups> groups) {
        return getGroupTitles(groups);
    }

    /**
     * Fills roundLayout with count numbered rounds, those up to index green, and makes greenLine
     * as wide as the share of the groups reached.
     */
    public static void drawProgress(Context context, int count, int index, LinearLayout roundLayout, ImageView greenLine) {
        roundLayout.removeAllViews();
        int size = DensityUtil.dip2px(context, 24);
        for (int i = 0; i < count; i++) {
            TextView round = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            round.setLayoutParams(params);
            round.setGravity(Gravity.CENTER);
            round.setText(String.valueOf(i + 1));
            round.setTextSize(12);
            boolean reached = i <= index;
            round.setBackgroundResource(reached ? R.drawable.btn_circle_green : R.drawable.btn_circle_graye5);
            round.setTextColor(context.getResources().getColor(reached ? R.color.white : R.color.gray_2));
            roundLayout.addView(round);
        }
        ViewGroup.LayoutParams line = greenLine.getLayoutParams();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        line.width = count <= 0 ? 0 : width * (index + 1) / count;
        greenLine.setLayoutParams(line);
    }

    public static void showGroupIndicator(Context context, int count, int index, LinearLayout roundLayout, ImageView greenLine) {
        drawProgress(context, count, index, roundLayout, greenLine);
    }
}
