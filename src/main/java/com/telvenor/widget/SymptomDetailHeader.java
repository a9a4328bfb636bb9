/*
 * Header for a symptom detail screen. bindDetail fills a circular icon and a description from the
 * symptom info, shows the summaries in a vertical list, and hands the whole detail plus an item
 * listener to the floating tab view. The header is also the summaries' click listener: on a toggle
 * it redraws the list and records the click with the summary title. The remaining methods forward
 * tab selection, reset and visibility to the floating tab view, which the constructor has already
 * bound.
 */
package com.telvenor.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.adapter.SummaryAdapter;
import com.telvenor.entity.symptom.Summary;
import com.telvenor.entity.symptom.SymptomDetail;
import com.telvenor.entity.symptom.SymptomInfo;
import com.telvenor.util.EventTracker;
import com.telvenor.util.ImageLoader;
import com.telvenor.viewholder.SummaryViewHolder;

import java.util.List;

/**
 * 症状详情Header
 */
public class SymptomDetailHeader extends LinearLayout implements SummaryViewHolder.OnSummaryClickListener {

    @BindView(R.id.img_symptom)
    ImageView iconImageView;

    @BindView(R.id.text_desc)
    FolderTextView descTextView;

    @BindView(R.id.recycler_summary)
    RecyclerView summaryView;

    @BindView(R.id.view_suspend)
    SymptomSuspendView suspendView;

    /**
     * 顶部总结adapter
     */
    SummaryAdapter summaryAdapter;

    private Context context;

    public SymptomDetailHeader(Context context) {
        this(context, null);
    }

    public SymptomDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LinearLayout.inflate(context, R.layout.header_symptom_detail, this);
        ButterKnife.bind(this, view);

    }

    /**
     * 显示症状详情
     * @param detail 详情数据
     * @param onItemSelectedListener 症状悬浮tab选项监听
     */
    public void bindDetail(SymptomDetail detail, SymptomSuspendView.OnItemSelectedListener onItemSelectedListener) {
        // A null detail leaves every child unchanged, including the floating tabs.
        if (detail == null) {
            return;
        }
        SymptomInfo symptomInfo = detail.getSymptomInfo();
        // When the info is missing, the icon and description are skipped, but the summaries and
        // tabs are still bound.
        if (symptomInfo != null) {
            ImageLoader.getInstance().loadCircleUrlFast(context, iconImageView, symptomInfo.getImg());
            descTextView.setText(symptomInfo.getInfo());

        }
        List<Summary> summaries = detail.getSummary();
        // Each call with non-empty summaries creates a new manager and adapter. When the summaries
        // are null or empty, any earlier adapter stays in place.
        if (summaries != null && summaries.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            summaryView.setLayoutManager(layoutManager);
            // Passing this makes onSummaryToggle receive the clicks from the summary rows.
            summaryAdapter = new SummaryAdapter(context, this);
            summaryAdapter.setSummaries(summaries);
            summaryView.setAdapter(summaryAdapter);
        }
        // This runs whether or not the info or the summaries were present.
        suspendView.setDetail(detail, onItemSelectedListener);
    }

    /**
     * 重置症状悬浮tab.
     */
    public void resetSuspendView() {
        suspendView.selectLast();
    }

    @Override
    public void onSummaryToggle(Summary summary) {
        // Toggles are ignored until bindDetail has built an adapter. notifyDataSetChanged then
        // redraws every row, not only the toggled one.
        if (summaryAdapter != null) {
            summaryAdapter.notifyDataSetChanged();
            EventTracker.clickSymptomIntroduce(context, summary.getTitle());
        }
    }

    /**
     * 设置症状悬浮tab的选中状态
     * @param type tab类型
     */
    public void setSuspendViewChecked(int type) {
        suspendView.setChecked(type);
    }

    /**
     * 设置症状悬浮tab的可见性
     * @param visibility 可见性
     */
    public void setSuspendViewVisibility(int visibility) {
        suspendView.setVisibility(visibility);
    }
}
