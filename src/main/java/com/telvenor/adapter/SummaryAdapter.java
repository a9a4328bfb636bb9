/*
 * Shows summaries in a recycler list, one row per Summary, each inflated from item_summary and
 * bound by its holder.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.symptom.Summary;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.SummaryViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SummaryAdapter extends ContextRecyclerAdapter<SummaryViewHolder> {
    /**
     * Starts empty, so the list shows no rows before setSummaries.
     */
    List<Summary> summaries = new ArrayList<>();

    public SummaryAdapter(Context context, Marker callback) {
        super(context, callback);
    }

    @Override
    public void onBindViewHolder(SummaryViewHolder holder, int position) {
        holder.bind(summaries.get(position));
    }

    @Override
    public SummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_summary, parent, false);
        return new SummaryViewHolder(context, view, callback);
    }

    /**
     * Keeps the caller's list itself, not a copy, and refreshes. Null must not be passed, since
     * getItemCount calls size on it.
     */
    public void setSummaries(List<Summary> summaries) {
        this.summaries = summaries;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return summaries.size();
    }
}
