/*
 * Builds one tab per phase into a sideways scrolling row each time bind runs, labelling each tab
 * with the phase's ordinal and days and highlighting the selected index. A tap only reports the
 * tab's position together with the scroll view and the tab row. The holder itself never changes
 * which tab is highlighted, so the page must restyle the tabs or bind again.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.plan.SymptomPhase;
import com.telvenor.util.DensityUtil;

import java.util.List;

/**
 * The tabs of a plan's phases ("第一阶段" ... with their days) in a sideways scrolling row; the
 * selected one is highlighted. A tap is told to the page with the tab's position, the scrolling
 * row and the row of tabs, so the page can centre and highlight the tab.
 */
public class PhaseTabHolder {

    public interface PhaseTabListener {
        void onPhaseSelected(int position, HorizontalScrollView horizontalScrollView, LinearLayout tabLayout);
    }

    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final Context context;
    private final HorizontalScrollView scrollView;
    private final LinearLayout tabLayout;
    private final PhaseTabListener listener;

    public PhaseTabHolder(Context context, View itemView, PhaseTabListener listener) {
        this.context = context;
        this.listener = listener;
        scrollView = (HorizontalScrollView) itemView.findViewById(R.id.scroll_phase_tabs);
        tabLayout = (LinearLayout) itemView.findViewById(R.id.linear_phase_tabs);
    }

    public void bind(List<SymptomPhase> phases, int selected) {
        // Old tabs are removed first so repeated binds do not stack up; null phases leave the row
        // empty.
        tabLayout.removeAllViews();
        if (phases == null) {
            return;
        }
        for (int i = 0; i < phases.size(); i++) {
            final int position = i;
            TextView tab = new TextView(context);
            // Each tab is 96 by 40 dp, converted into pixels for this screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 96),
                    DensityUtil.dip2px(context, 40));
            tab.setLayoutParams(params);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(13);
            SymptomPhase phase = phases.get(i);
            // The first ten phases use the numerals in NUMBERS and later ones the Arabic count:
            // index 2 with 7 days gives "第三阶段\n7天", and index 10 gives "第11阶段".
            tab.setText("第" + (i < NUMBERS.length ? NUMBERS[i] : String.valueOf(i + 1)) + "阶段\n" + phase.days + "天");
            // A selected index outside the list, such as -1, leaves every tab unhighlighted.
            tab.setBackgroundResource(i == selected ? R.drawable.hf_big_segment_control_active
                    : R.drawable.hf_big_segment_control_normal);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhaseSelected(position, scrollView, tabLayout);
                    }
                }
            });
            tabLayout.addView(tab);
        }
    }
}
