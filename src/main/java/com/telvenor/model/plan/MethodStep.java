/*
 * ORMLite row and JSON shape for one step of a method, stored in table SYMPTOM_METHOD_STEP. Each
 * string constant serves as both the field's Jackson key and its ORMLite column name, so renaming
 * a constant changes the stored column and the expected JSON key together.
 */
package com.telvenor.model.plan;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "SYMPTOM_METHOD_STEP")
public class MethodStep implements Serializable {
	private static final long serialVersionUID = 5640311477180166734L;
	/**
	 * ORMLite assigns this key on insert; it has no JsonProperty, so Jackson maps it by the field
	 * name id.
	 */
	@DatabaseField(generatedId = true)
	public int id;

	/**
	 * methodId is a plain string column, not a foreign field, so loading a step does not load or
	 * check its method.
	 */
	public static final String METHOD_ID = "method_id";
	@JsonProperty(METHOD_ID)
	@DatabaseField(columnName = METHOD_ID)
	public String methodId;

	public static final String METHOD_TYPE = "method_type";
	@JsonProperty(METHOD_TYPE)
	@DatabaseField(columnName = METHOD_TYPE)
	public String methodType;

	public static final String STEP_CONTENT = "step_content";
	@JsonProperty(STEP_CONTENT)
	@DatabaseField(columnName = STEP_CONTENT)
	public String stepContent;

	public static final String STEP_IMG = "step_img";
	@JsonProperty(STEP_IMG)
	@DatabaseField(columnName = STEP_IMG)
	public String stepImg;

	public static final String ACUPOINT_NAME = "acupoint_name";
	@JsonProperty(ACUPOINT_NAME)
	@DatabaseField(columnName = ACUPOINT_NAME)
	public String acupointName;

	public static final String ACUPOINT_STEP = "acupoint_step";
	@JsonProperty(ACUPOINT_STEP)
	@DatabaseField(columnName = ACUPOINT_STEP)
	public String acupointStep;

	public static final String ACUPOINT_DESC = "acupoint_desc";
	@JsonProperty(ACUPOINT_DESC)
	@DatabaseField(columnName = ACUPOINT_DESC)
	public String acupointDesc;

	public static final String ACUPOINT_IMG = "acupoint_img";
	@JsonProperty(ACUPOINT_IMG)
	@DatabaseField(columnName = ACUPOINT_IMG)
	public String acupointImg;

}
