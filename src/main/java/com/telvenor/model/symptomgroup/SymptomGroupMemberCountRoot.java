/*
 * Member count response whose counts object starts non-null. A reply without that key still yields
 * zero counts and the fallback group name.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SymptomGroupMemberCountRoot implements Serializable{

	@JsonProperty("success")
	public String success;
	@JsonProperty("getMembersCountByGroup")
	public MemberCountByGroup memberCountByGroup = new MemberCountByGroup();
}
