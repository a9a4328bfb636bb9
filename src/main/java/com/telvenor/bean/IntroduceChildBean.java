package com.telvenor.bean;

import com.telvenor.adapter.SymptomMethodDetailAdapter;
import com.telvenor.model.plan.MethodStep;

import java.util.List;

/**
 * Child rows of an introduce section: none for GENERAL, one per step for STEP.
 */
public class IntroduceChildBean {
    public SymptomMethodDetailAdapter.SymptomMethodIntroduceType type;
    public List<MethodStep> steps;
}
