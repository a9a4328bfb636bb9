package com.telvenor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.plan.SymptomPlan;

/**
 * Header of the plan progress page: the plan's title, its day reached of its days, and how many
 * methods the user did in it.
 */
public class PlanHeaderView extends LinearLayout {

    public PlanHeaderView(Context context, SymptomPlan plan, int allPhaseDay, int methodCount) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_plan_detail_header, this, true);
        ((TextView) findViewById(R.id.text_plan_detail_title)).setText(plan == null ? "" : plan.title);
        ((TextView) findViewById(R.id.text_plan_detail_days)).setText(
                String.format("第%d天 / 共%d天", allPhaseDay, plan == null ? 0 : plan.days));
        ((TextView) findViewById(R.id.text_plan_detail_count)).setText(String.format("已完成 %d 次", methodCount));
    }
}
