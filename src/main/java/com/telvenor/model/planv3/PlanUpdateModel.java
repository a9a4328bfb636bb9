package com.telvenor.model.planv3;

import java.io.Serializable;

/**
 * A plan the user ended: whose, which, and that it ended.
 */
public class PlanUpdateModel implements Serializable {
    private static final long serialVersionUID = 2209754381146612417L;
    public String uid;
    public String planId;
    public boolean ended;
}
