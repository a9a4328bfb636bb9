/*
 * Member list response like GroupCurrentMembers, but read from the "getMembers" key. success
 * matches by its field name.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class GroupMembers implements Serializable{
	private static final long serialVersionUID = -5689660857357357137L;
	public boolean success;
	@JsonProperty("getMembers")
	public  List<GroupMember> groupMembers;
	
}
