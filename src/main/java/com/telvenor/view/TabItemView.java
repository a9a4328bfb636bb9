package com.telvenor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.bean.TabCountBean;

/**
 * A strip of three tabs (e.g. introduction, discussion, comments), each a title with its count
 * next to it and a line under the selected one. Tapping a tab selects it and tells the
 * OnTabChangeListener; the discussion tab is left out when the counts say it is not visible.
 */
public class TabItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Told the index (0, 1 or 2) of the tab selected, by a tap or by setCurrentItem.
     */
    public interface OnTabChangeListener {
        void onTabChanged(View view, int index);
    }

    private static final int TAB_COUNT = 3;
    private static final int SELECTED_COLOR = 0xFF4CAF50;
    private static final int NORMAL_COLOR = 0xFF666666;
    private static final int COUNT_COLOR = 0xFF999999;

    private final LinearLayout[] tabs = new LinearLayout[TAB_COUNT];
    private final TextView[] titleTextViews = new TextView[TAB_COUNT];
    private final View[] indicators = new View[TAB_COUNT];

    protected TextView firstTotalNumTextView;
    protected TextView secondTotalNumTextView;
    protected TextView thirdTotalNumTextView;

    private OnTabChangeListener onTabChangeListener;
    private int currentItem = 0;
    private boolean alwaysHide = false;
    /** Set while the listener is being told, so a selection made from inside it is not echoed. */
    private boolean notifying = false;

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        TextView[] countTextViews = new TextView[TAB_COUNT];
        for (int i = 0; i < TAB_COUNT; i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER_HORIZONTAL);
            tab.setOnClickListener(this);

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            int padding = (int) (10 * density);
            row.setPadding(0, padding, 0, padding);
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView count = new TextView(context);
            count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            count.setTextColor(COUNT_COLOR);
            count.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
            count.setVisibility(GONE);
            row.addView(count, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tab.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            View indicator = new View(context);
            indicator.setBackgroundColor(SELECTED_COLOR);
            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams((int) (48 * density),
                    Math.max(1, (int) (2 * density)));
            indicatorParams.gravity = Gravity.CENTER_HORIZONTAL;
            tab.addView(indicator, indicatorParams);

            addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            tabs[i] = tab;
            titleTextViews[i] = title;
            countTextViews[i] = count;
            indicators[i] = indicator;
        }
        firstTotalNumTextView = countTextViews[0];
        secondTotalNumTextView = countTextViews[1];
        thirdTotalNumTextView = countTextViews[2];
        showSelection();
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        onTabChangeListener = listener;
    }

    /**
     * Shows the tab titles and counts: the first tab's count is the challenge count, the second
     * the discussion count, the third the comment count. With showCounts a count shows even when
     * it is 0; otherwise only a count above 0 shows.
     */
    public void setData(TabCountBean tabCountBean) {
        if (tabCountBean == null) {
            return;
        }
        titleTextViews[0].setText(tabCountBean.firstTitle);
        titleTextViews[1].setText(tabCountBean.secondTitle);
        titleTextViews[2].setText(tabCountBean.thirdTitle);
        showCount(firstTotalNumTextView, tabCountBean.challengeCount, tabCountBean.showCounts);
        showCount(secondTotalNumTextView, tabCountBean.discussCount, tabCountBean.showCounts);
        showCount(thirdTotalNumTextView, tabCountBean.commentCount, tabCountBean.showCounts);
        tabs[1].setVisibility(tabCountBean.discussVisible ? VISIBLE : GONE);
    }

    private void showCount(TextView countView, String count, boolean always) {
        boolean show = !TextUtils.isEmpty(count) && (always || !TextUtils.equals("0", count));
        countView.setVisibility(show ? VISIBLE : GONE);
        countView.setText(show ? count : "");
    }

    /**
     * Names the three tabs and shows the label (the review count) on the third.
     */
    public void trackEvent(String firstTitle, String secondTitle, String thirdTitle, String label) {
        titleTextViews[0].setText(firstTitle);
        titleTextViews[1].setText(secondTitle);
        titleTextViews[2].setText(thirdTitle);
        showCount(thirdTotalNumTextView, label, true);
    }

    /**
     * With true no line marks the selected tab; only its title colour does.
     */
    public void setAlwaysHide(boolean alwaysHide) {
        this.alwaysHide = alwaysHide;
        showSelection();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the tab and tells the listener.
     */
    public void setCurrentItem(int index) {
        setCurrentItem(index, true);
    }

    /**
     * Selects the tab; the listener is told only when notify is true.
     */
    public void setCurrentItem(int index, boolean notify) {
        if (index < 0 || index >= TAB_COUNT) {
            return;
        }
        currentItem = index;
        showSelection();
        if (notify && onTabChangeListener != null && !notifying) {
            notifying = true;
            try {
                onTabChangeListener.onTabChanged(this, index);
            } finally {
                notifying = false;
            }
        }
    }

    private void showSelection() {
        for (int i = 0; i < TAB_COUNT; i++) {
            boolean selected = i == currentItem;
            titleTextViews[i].setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            indicators[i].setVisibility(selected && !alwaysHide ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_COUNT; i++) {
            if (v == tabs[i]) {
                setCurrentItem(i);
                return;
            }
        }
    }
}
