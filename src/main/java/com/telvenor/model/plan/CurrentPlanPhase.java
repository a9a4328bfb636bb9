/*
 * Serializable holder that pairs a SymptomPhase with three int counters; it has no methods.
 */
package com.telvenor.model.plan;

import java.io.Serializable;

public class CurrentPlanPhase implements Serializable {
	private static final long serialVersionUID = -628658190679361117L;
	public SymptomPhase symptomPhase;
	public int currentAllPhaseDay;
	public int currentPhaseDay;
	public int currentPhasePosition;

}
