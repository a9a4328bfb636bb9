/*
 * ORMLite row and JSON shape for one carlet entry in table SYMPTOMCARLET, linked to a symptom only
 * by the string symptom_id.
 */
package com.telvenor.model.plan;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "SYMPTOMCARLET")
public class SymptomCarlet implements Serializable {

	private static final long serialVersionUID = -2912552571590051457L;
	/**
	 * Local key generated by ORMLite on insert, separate from the carletId that comes from JSON.
	 */
	@DatabaseField(generatedId = true)
	public int id;

	/**
	 * title has no JsonProperty, so Jackson maps it by its field name, which matches its column
	 * name here.
	 */
	public static final String TITLE = "title";
	@DatabaseField(columnName = TITLE)
	public String title;

	public static final String SYMPTOM_ID = "symptom_id";
	@JsonProperty(SYMPTOM_ID)
	@DatabaseField(columnName = SYMPTOM_ID)
	public String symptomId;

	public static final String CARLET_ID = "carlet_id";
	@JsonProperty(CARLET_ID)
	@DatabaseField(columnName = CARLET_ID)
	public String carletId;

}
