/*
 * Groups one plan with its needs, methods, habits, environment entries, foods, troubles and
 * notices, plus a success flag. It has no ORMLite annotations, so it is passed around whole rather
 * than stored as a row, and each list stays null until assigned.
 */
package com.telvenor.model.planv3;

import com.telvenor.model.goodhabit.GoodHabitInsist;
import com.telvenor.model.plan.SymptomNeed;

import java.io.Serializable;
import java.util.List;

public class SymptomPlanModelV3 implements Serializable {
    public static final String PHASE_NOTICES = "phase_notice";
    private static final long serialVersionUID = -7970372888347024579L;
    public PlanModelV3 plan;
    public List<SymptomNeed> needs;
    public List<MethodModelV3> methods;
    public List<GoodHabitInsist> habits;
    public List<EnvironmentModel> environment;
    public List<FoodModelV3> foods;
    public List<MyTroubleModelV3> my_trouble;
    public List<NoticeModelV3> notice;
    public boolean success;
}
