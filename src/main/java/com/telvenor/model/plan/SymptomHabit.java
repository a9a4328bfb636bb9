/*
 * ORMLite row and JSON shape for one habit in table SYMPTOMHABIT, linked to a plan and a symptom
 * type by string ids. The isOpen flag has no DatabaseField, so it is held only in memory, is not
 * stored, and reads back false after a load.
 */
package com.telvenor.model.plan;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "SYMPTOMHABIT")
public class SymptomHabit implements Serializable {

	private static final long serialVersionUID = -2771719870428856244L;
	/**
	 * Generated locally on insert; habitId carries the id from JSON.
	 */
	@DatabaseField(generatedId = true)
	public int id;

	public static final String YIJI = "yiji";
	@DatabaseField(columnName = YIJI)
	public int yiji;

	public static final String UID = "uid";
	@DatabaseField(columnName = UID)
	public String uid;

	public static final String HABIT_ID = "habit_id";
	@JsonProperty(HABIT_ID)
	@DatabaseField(columnName = HABIT_ID)
	public String habitId;

	public static final String SYMPTOM_TYPE_ID = "symptom_type_id";
	@JsonProperty(SYMPTOM_TYPE_ID)
	@DatabaseField(columnName = SYMPTOM_TYPE_ID)
	public String symptomTypeId;

	public static final String PLAN_ID = "plan_id";
	@JsonProperty(PLAN_ID)
	@DatabaseField(columnName = PLAN_ID)
	public String planId;

	/**
	 * title has no JsonProperty, so Jackson reads it under its field name, which matches its
	 * column name.
	 */
	public static final String TITLE = "title";
	@DatabaseField(columnName = TITLE)
	public String title;

	public static final String HABIT_DESCRIPTION = "habit_description";
	@JsonProperty(HABIT_DESCRIPTION)
	@DatabaseField(columnName = HABIT_DESCRIPTION)
	public String habitDescription;
	
	/** isOpen false  折叠;true 展开   默认为false*/
	public boolean isOpen;
}
