/*
 * Notice list response built on BaseRoot, reading its list from the "notices" key.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationDetailRoot extends BaseRoot implements Serializable {

	private static final long serialVersionUID = -2763246254368930559L;
	@JsonProperty("notices")
	public ArrayList<NotificationDetail> noticeList;
	
	/**
	 * Returns 0 when the response had no list, instead of failing.
	 */
	public int getSize(){
		return noticeList == null ? 0 : noticeList.size();
	}
}
