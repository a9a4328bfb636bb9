/*
 * Lists symptoms in a RecyclerView, one HomeSymptomItemViewHolder per Symptom. Each item is
 * inflated against the parent so its layout params apply. setSymptoms replaces the list only when
 * the input is non-empty, so a null or empty result leaves the old symptoms showing. The list
 * starts empty and never becomes null.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.symptom.Symptom;
import com.telvenor.ui.Marker;
import com.telvenor.util.ListUtil;
import com.telvenor.viewholder.HomeSymptomItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeSymptomAdapter extends ContextRecyclerAdapter<HomeSymptomItemViewHolder> {
  List<Symptom> symptoms = new ArrayList();

  public HomeSymptomAdapter(Context context, Marker callback) {
    super(context, callback);
  }

  @Override public void onBindViewHolder(HomeSymptomItemViewHolder holder, int position) {
    holder.bind(symptoms.get(position));
  }

  @Override public HomeSymptomItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(context).inflate(R.layout.item_home_symptom_item, parent, false);
    HomeSymptomItemViewHolder holder = new HomeSymptomItemViewHolder(context, view, callback);
    return holder;
  }

  public void setSymptoms(List<Symptom> symptoms) {
    if (!ListUtil.isEmpty(symptoms)) {
      this.symptoms = symptoms;
      notifyDataSetChanged();
    }
  }

  @Override public int getItemCount() {
    return symptoms.size();
  }
}
