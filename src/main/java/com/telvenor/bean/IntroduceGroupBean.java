package com.telvenor.bean;

import com.telvenor.adapter.SymptomMethodDetailAdapter;
import com.telvenor.model.plan.Expert;

/**
 * One section of a method's introduce tab. titleType picks the row layout; content is HTML or a
 * comma-separated tag list, code picks the section icon and expert fills the EXPERT row.
 */
public class IntroduceGroupBean {
    public SymptomMethodDetailAdapter.SymptomMethodTitleType titleType;
    public String title;
    public String code;
    public String content;
    public Expert expert;
    public IntroduceChildBean child;
}
