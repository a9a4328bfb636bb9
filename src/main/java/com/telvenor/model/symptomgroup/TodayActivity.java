/*
 * Three int counters filled by field-name matching: activity, group and member.
 */
package com.telvenor.model.symptomgroup;

import java.io.Serializable;

public class TodayActivity implements Serializable{
	private static final long serialVersionUID = 6890863853950743193L;
	public int activity,group,member;
}
