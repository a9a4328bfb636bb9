/*
 * Serializable holder of title text, begin and end time strings, a display flag, a day time type
 * id and a PhasePeriodStatus; it has no methods.
 */
package com.telvenor.model.plan;

import java.io.Serializable;

public class GroupTitleModel implements Serializable {

	private static final long serialVersionUID = -510688783142179358L;
	public boolean isShowSeeYouTomorrowIMG;
	public String dayTimeTypeId;
	public String phaseBeginTime;
	public String phaseEndTime;
	public String titleTimeContent;
	public String titleDesc;
	public PhasePeriodStatus phasePeriodStatus;
}
