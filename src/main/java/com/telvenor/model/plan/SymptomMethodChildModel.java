package com.telvenor.model.plan;

import com.telvenor.adapter.SymptomMethodDetailAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * Child part of a method section: GENERAL sections carry no rows, STEP sections one row per step.
 */
public class SymptomMethodChildModel implements Serializable {

    private static final long serialVersionUID = 4432590618763012087L;
    public SymptomMethodDetailAdapter.SymptomMethodIntroduceType type;
    public List<MethodStep> steps;
}
