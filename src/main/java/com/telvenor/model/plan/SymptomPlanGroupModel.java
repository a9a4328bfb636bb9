/*
 * Bundles one group title with the notices, habits and methods listed under it. It has no table
 * mapping, and each list stays null until assigned.
 */
package com.telvenor.model.plan;

import java.io.Serializable;
import java.util.List;

/**
 * 分组后的model
 */
public class SymptomPlanGroupModel implements Serializable {

    private static final long serialVersionUID = 1072496990549281972L;

    public GroupTitleModel groupTitleModel;

    public List<SymptomPhaseNotice> noticeList;

    public List<SymptomHabit> habitList;

    public List<SymptomMethod> methodList;
}
