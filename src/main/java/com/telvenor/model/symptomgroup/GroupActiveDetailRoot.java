/*
 * Response wrapping one group activity read from the "getActivityById" key, with a success flag
 * that stays false when absent.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GroupActiveDetailRoot implements Serializable {
	@JsonProperty("success")
	public boolean isSuccess = false;
		
	// 包含symptomGroupActiveDetail所有内容
	@JsonProperty("getActivityById")
	public SymptomGroupActiveDetail symptomGroupActiveDetail;
}
