/*
 * Shows a list of symptoms as a horizontal strip inside one home-list row. The constructor sets up
 * the RecyclerView, its spacing and the HomeSymptomAdapter once, and each bind only passes the new
 * list to that adapter.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.HomeSymptomAdapter;
import com.telvenor.entity.symptom.Symptom;
import com.telvenor.ui.Marker;
import com.telvenor.widget.SpacingItemDecoration;

import java.util.List;

public class HomeSymptomViewHolder extends BaseItemViewHolder<List<Symptom>> {
    @BindView(R.id.recycler_symptom)
    RecyclerView recyclerView;

    HomeSymptomAdapter adapter;

    int spacing;

    public HomeSymptomViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
        spacing=context.getResources().getDimensionPixelOffset(R.dimen.dimen_5);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The spacing comes from dimen_5 in pixels, and the decoration receives it once and then
        // three times over. For example, if dimen_5 resolves to 10 px, the arguments are 10, 30
        // and 30.
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing,spacing*3,spacing*3));
        adapter = new HomeSymptomAdapter(context, listener);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void bind(List<Symptom> item) {
        if (adapter != null) {
            adapter.setSymptoms(item);
        }
    }


}
