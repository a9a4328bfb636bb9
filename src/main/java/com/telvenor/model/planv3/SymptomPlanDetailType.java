/*
 * Six named kinds of symptom plan detail entry, listed in declaration order.
 */
package com.telvenor.model.planv3;

public enum SymptomPlanDetailType {
    MORNING, AFTERNOON, NIGHT, GOOD_HABIT, ENVIRONMENT, METHOD
}
