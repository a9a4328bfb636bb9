/*
 * Unread message response. The preset UnreadModel keeps this field non-null when the "unread" key
 * is absent.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SymptomGroupUnreadMessageRoot implements Serializable {

	@JsonProperty("success")
	public boolean isSuccess;

	@JsonProperty("unread")
	public UnreadModel unreadModel = new UnreadModel();

}
