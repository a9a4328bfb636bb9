/*
 * One group member as returned in member lists, with every field kept as a string, including the
 * "dtc" time.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GroupMember implements Serializable {
	@JsonProperty("user_id")
	public String userId; // 用户uid
	@JsonProperty("avatar")
	public String headImg; // 用户头像
	@JsonProperty("nickname")
	public String nickName; // 用户昵称
	@JsonProperty("dtc")
	public String doTime; // 用户在当前小组里参与活动的最近一次时间
	
	private static final long serialVersionUID = -8537012395750813933L;
	/**
	 * These names repeat the literals in the annotations above; editing one does not change the
	 * other.
	 */
	private static final String USER_ID = "user_id";
	private static final String AVATAR = "avatar";
	private static final String NICK_NAME = "nickname";
	private static final String DTC = "dtc";
}
