/*
 * Member list response read from the "getMembersByGroup" key. success has no annotation, so it
 * matches the JSON key of the same name.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class GroupCurrentMembers implements Serializable{
	private static final long serialVersionUID = 6652219698301584250L;
	public boolean success;
	@JsonProperty("getMembersByGroup")
	public  List<GroupMember> groupMembersByGroup;
	
}
