/*
 * Serializable response shape that bundles a success flag, one SymptomPlan and lists of methods,
 * phases, foods, habits, needs, carlets and phase notices; Jackson fills each list from the key of
 * the same name except the notices.
 */
package com.telvenor.model.plan;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ImprovementPlan implements Serializable {

	private static final long serialVersionUID = 7366669355525401398L;
	public static final String PHASE_NOTICES = "phase_notice";
	public boolean success;
	/**
	 * Jackson reads and writes this list under the key phase_notice, not under the field name
	 * phaseNotices.
	 */
	@JsonProperty(PHASE_NOTICES)
	public List<SymptomPhaseNotice> phaseNotices;
	public SymptomPlan plan;
	public List<SymptomMethod> methods;
	public List<SymptomPhase> phases;
	public List<SymptomFood> foods;
	public List<SymptomHabit> habits;
	public List<SymptomNeed> needs;
	public List<SymptomCarlet> carlets;

}
