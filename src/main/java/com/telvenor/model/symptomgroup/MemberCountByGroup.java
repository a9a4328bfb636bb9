/*
 * Member counts and the name of one group, read from JSON.
 */
package com.telvenor.model.symptomgroup;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MemberCountByGroup implements Serializable{
	/**
	 * "total": 40, //该小组组员的总人数(包含只读的人)
		"amount": 24, //该小组的可互动的组员数量
		"group_name": "睡眠小组" //小组的名称
	 */
	@JsonProperty("total")
	public int total;
	@JsonProperty("amount")
	public int amount;
	@JsonProperty("group_name")
	String groupName;
	
	/**
	 * Falls back to "小组介绍" when the name is null or empty, for example when group_name is "".
	 */
	public String getGroupName() {
		return TextUtils.isEmpty(groupName) ? "小组介绍" : groupName;
	}
	
}
