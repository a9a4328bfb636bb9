/*
 * Shows one health plan as a collapsible card on the home list, with a title row, a question icon
 * and a nested vertical list of feeds. The constructor builds the inner RecyclerView and its
 * HealthFeedAdapter once. bind then fills the title and, from the plan's expanded flag, shows or
 * hides the inner list and turns the arrow. Taps do not redraw the card: the title row flips the
 * flag on the Plan object and the question icon asks for a tip. Each tap reaches the listener only
 * when the listener implements PlanListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.HealthFeedAdapter;
import com.telvenor.entity.home.Plan;
import com.telvenor.ui.Marker;
import com.telvenor.util.EventTracker;

public class HomeHealthViewHolder extends BaseItemViewHolder<Plan> {
    @BindView(R.id.linear_title)
    LinearLayout titleLinearLayout;
    @BindView(R.id.img_question)
    ImageView questionImageView;
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.img_arrow)
    ImageView arrowImageView;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.view_line1)
    View line1;
    @BindView(R.id.view_line2)
    View line2;
    HealthFeedAdapter healthAdapter;


    /**
     * This constructor uses recyclerView, so the views must already be bound when the super
     * constructor returns. The adapter made here is kept for every later bind of this holder.
     */
    public HomeHealthViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        healthAdapter = new HealthFeedAdapter(context, listener);
        recyclerView.setAdapter(healthAdapter);
    }

    @Override
    public void bind(final Plan plan) {
        if (plan != null) {
            titleTextView.setText(plan.getPlanTitle());
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // When expanded, the inner list and first divider are shown and the arrow is turned
            // 180 degrees. When collapsed, both are set to GONE so they take no space, and the
            // arrow goes back to 0.
            if (plan.isExpanded()) {
                recyclerView.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                if (healthAdapter != null) {
                    // Feeds are handed over only in the expanded case, so a collapsed card leaves
                    // the adapter holding whatever it last received.
                    healthAdapter.setFeeds(plan.getRelation());
                }
                arrowImageView.setRotation(180);
            } else {
                recyclerView.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                arrowImageView.setRotation(0);
            }
            questionImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener instanceof PlanListener) {
                        // anchor the tip at the right edge, vertically centred on the icon
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // Example: an icon at screen position (100, 400) measuring 48 by 48 gives
                        // a tip point of (148, 424).
                        location[0] += v.getMeasuredWidth();
                        location[1] += v.getMeasuredHeight() / 2;
                        ((PlanListener) listener).showTip(location, plan.getContent());
                        EventTracker.clickHealthQuestion(context);
                    }
                }
            });
            titleLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This flips the flag on the shared Plan object, and the new value holds at
                    // the next bind. The card's own views change only when bind runs again. Only
                    // expanding is tracked.
                    if (plan.isExpanded()) {
                        plan.setExpanded(false);
                    } else {
                        plan.setExpanded(true);
                        EventTracker.clickExpandHealth(context);
                    }
                    if (listener != null && listener instanceof PlanListener) {
                        ((PlanListener) listener).onExpandedChanged(plan.isExpanded());
                    }
                }
            });
        }
    }

    /**
     * Callbacks the listener implements to receive tip requests and expanded-state changes from
     * this holder.
     */
    public static interface PlanListener {

        public void showTip(int[] location, String tip);

        public void onExpandedChanged(boolean expanded);
    }


}
