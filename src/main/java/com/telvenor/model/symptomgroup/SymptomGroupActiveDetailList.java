/*
 * One page of group activities, with the list read from the "activity" key, a success value and
 * today's activity count, exposed through plain getters and setters.
 */
package com.telvenor.model.symptomgroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class SymptomGroupActiveDetailList implements Serializable {

	private static final long serialVersionUID = -4842554690441356794L;

	@JsonProperty("activity")
	public ArrayList<SymptomGroupActiveDetail> symptomGroupActiveDetailList; // 实体数组

	/**
	 * Unannotated, so it matches the "success" key. Both it and the "today" count are strings, so
	 * callers compare or parse text.
	 */
	public String success; // 是否成功获取到数据
	@JsonProperty("today")
	public String todayActiveNumber; // 当天活动总数量；

	public ArrayList<SymptomGroupActiveDetail> getSymptomGroupActiveDetailList() {
		return symptomGroupActiveDetailList;
	}

	public void setSymptomGroupActiveDetailList(
			ArrayList<SymptomGroupActiveDetail> symptomGroupActiveDetailList) {
		this.symptomGroupActiveDetailList = symptomGroupActiveDetailList;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getTodayActiveNumber() {
		return todayActiveNumber;
	}

	public void setTodayActiveNumber(String todayActiveNumber) {
		this.todayActiveNumber = todayActiveNumber;
	}

}
