/*
 * Unread discussion count along with the latest messages.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class UnreadModel implements Serializable{

	private static final long serialVersionUID = 104862247349841887L;

	@JsonProperty("unread")
	public int unreadNotificationNum; // 未读的讨论消息数量

	@JsonProperty("data")
	public ArrayList<UnreadMessage> unreadMessageArrayList; // 消息列表，由于只显示最近讨论的三个人，只有三个model

	/**
	 * Starting with an empty list means a response without "data" gives an empty list rather than
	 * null.
	 */
	public UnreadModel() {
		unreadMessageArrayList = new ArrayList<UnreadMessage>();
	}

}
