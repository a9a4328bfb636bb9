package com.telvenor.model.planv3;

import android.content.Context;

import com.telvenor.model.plan.SymptomNeed;

import java.util.LinkedList;
import java.util.List;

/**
 * What the running plan page's list shows: its sections, and the goods to prepare, the other
 * things to prepare and the environment advice of the plan.
 */
public class PlanAdapterData {
    public Context context;
    public LinkedList<PlanItemModel> items;
    public List<SymptomNeed> needs;
    public List<SymptomNeed> otherNeeds;
    public List<EnvironmentModel> environments;
}
