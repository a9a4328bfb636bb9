/*
 * One like on an activity: like id, user id, nickname and time.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ZanInfo implements Serializable{
	@JsonProperty("zan_id")
	public Long zanId; // 赞id
	
	@JsonProperty("user_id")
	public Long userId; // 用户id
	
	@JsonProperty("nickname")
	public String nickName; // 用户昵称
	
	@JsonProperty("dtc")
	public Long dtc; // 截至时间
	
	public ZanInfo() {
		super();
	}
	
	/**
	 * Builds a like from just a user and a name, leaving zanId and dtc null.
	 */
	public ZanInfo(Long userId, String nickName) {
		super();
		this.userId = userId;
		this.nickName = nickName;
	}
	
}
