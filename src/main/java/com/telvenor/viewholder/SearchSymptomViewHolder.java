/*
 * Shows a list of symptoms as a grid nested inside one row of an outer list. The outer holder
 * builds one GridAdapter in its constructor and passes every list it is bound to into that
 * adapter, which creates one cell holder per symptom. The same callback object is passed from the
 * outer holder through the adapter into each cell. A tap on a cell is reported only if that
 * callback implements SymptomListChildViewHolder.SymptomClickListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.ContextRecyclerAdapter;
import com.telvenor.entity.symptom.Symptom;
import com.telvenor.ui.Marker;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.ListUtil;
import com.telvenor.widget.GridSpacingItemDecoration;
import com.telvenor.widget.SymptomItemView;

import java.util.ArrayList;
import java.util.List;

public class SearchSymptomViewHolder extends BaseItemViewHolder<List<Symptom>> {
    @BindView(R.id.recycler_symptom)
    RecyclerView symptomRecyclerView;
    GridAdapter adapter;

    public SearchSymptomViewHolder(Context context, View itemView, Marker callback) {
        super(context, itemView, callback);
        adapter = new GridAdapter(context, callback);
        // The decoration gets 4 and a 10dp spacing converted to pixels for the screen density. It
        // is added once here rather than in bind, because decorations on a RecyclerView stack up.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(4, DensityUtils.dpToPx(context, 10), true);
        symptomRecyclerView.addItemDecoration(itemDecoration);
        symptomRecyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(List<Symptom> item) {
        adapter.setSymptoms(item);

    }

    public class GridAdapter extends ContextRecyclerAdapter<GridAdapter.SymptomItemViewHolder> {
        /**
         * Starts as an empty list, so getItemCount returns 0 until the first non-empty setSymptoms
         * call.
         */
        List<Symptom> symptoms = new ArrayList<>();

        public GridAdapter(Context context, Marker callback) {
            super(context, callback);
        }

        @Override
        public void onBindViewHolder(SymptomItemViewHolder holder, int position) {
            holder.bind(symptoms.get(position));
        }

        @Override
        public SymptomItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.item_search_symptom_item, parent, false);
            return new SymptomItemViewHolder(context, v, callback);
        }

        public void setSymptoms(List<Symptom> symptoms) {
            // A null or empty list is ignored, so the grid keeps showing the previous symptoms
            // instead of going blank. A non-empty list is stored by reference.
            if (!ListUtil.isEmpty(symptoms)) {
                this.symptoms = symptoms;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return symptoms.size();
        }

        public class SymptomItemViewHolder extends BaseItemViewHolder<Symptom> {
            @BindView(R.id.view_symptom)
            SymptomItemView symptomItemView;

            public SymptomItemViewHolder(Context context, View itemView, Marker callback) {
                super(context, itemView, callback);
            }

            @Override
            public void bind(final Symptom item) {
                symptomItemView.setContent(item);
                // The listener is replaced on every bind, so a recycled cell reports the symptom
                // it currently shows, captured through the final item.
                symptomItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null && callback instanceof SymptomListChildViewHolder.SymptomClickListener) {
                            ((SymptomListChildViewHolder.SymptomClickListener) callback).onSymptomClick(item);
                        }
                    }
                });
            }
        }
    }
}
