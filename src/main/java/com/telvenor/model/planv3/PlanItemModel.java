package com.telvenor.model.planv3;

import java.io.Serializable;

/**
 * One section of the running plan page, by type: "A" the test result, "B" the goods to prepare,
 * "C" the other things to prepare, "M" the plan's progress, "D" the environment advice, "E" what
 * to eat, "F" the knowledge base.
 */
public class PlanItemModel implements Serializable {
    private static final long serialVersionUID = -6480410593925012651L;
    public String type;
    public String title;
    public String content;
    public String img;
}
