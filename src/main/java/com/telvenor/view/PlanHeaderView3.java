/*
 * Inflates the preview layout and fills in the plan's title, length and description. It then hands
 * the phases to a PhaseTabHolder, whose tab taps are passed unchanged to the page's
 * PlanPhaseListener.
 */
package com.telvenor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.plan.ImprovementPlan;
import com.telvenor.viewholder.PhaseTabHolder;

/**
 * Header of the plan preview: the plan's title, length and description over the tabs of its
 * phases; a tap on a tab is told to the page.
 */
public class PlanHeaderView3 extends LinearLayout {

    public interface PlanPhaseListener {
        void onPhaseSelected(int selectedIndex, HorizontalScrollView horizontalScrollView, LinearLayout phaseLayout);
    }

    public PlanHeaderView3(Context context, ImprovementPlan plan, final PlanPhaseListener listener) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_plan_header3, this, true);
        // Without a plan or its inner plan, the layout stays as inflated, with no texts set and no
        // tabs.
        if (plan == null || plan.plan == null) {
            return;
        }
        ((TextView) findViewById(R.id.text_plan_preview_title)).setText(plan.plan.title);
        ((TextView) findViewById(R.id.text_plan_preview_days)).setText("共" + plan.plan.days + "天");
        ((TextView) findViewById(R.id.text_plan_preview_desc)).setText(plan.plan.planDescription);
        // The holder is not kept: it is bound once with the phases and 0. The anonymous listener
        // only relays the position, scroll view and tab layout.
        new PhaseTabHolder(context, this, new PhaseTabHolder.PhaseTabListener() {
            @Override
            public void onPhaseSelected(int position, HorizontalScrollView scrollView, LinearLayout tabLayout) {
                listener.onPhaseSelected(position, scrollView, tabLayout);
            }
        }).bind(plan.phases, 0);
    }
}
