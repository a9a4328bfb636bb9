/*
 * Plain description of a symptom type with its plan text and share text. No field carries a column
 * annotation; UserSymptomResultModel stores instances as a Java-serialized column value.
 */
package com.telvenor.model.symptomdata;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZUSERSYMPTOMTYPE")
public class UserSymptomType implements Serializable{

	/**
	 * This is fixed so that serialized copies stored in that column can still be read back after
	 * compatible class changes.
	 */
	private static final long serialVersionUID = 1620209877693491431L;
	public int id;
	public String uid;
	public String symptomId;
	public String symptomTypeName;
	public String symptomTypeDesc;
	public String symptomTypePlanDesc;
	public String symptomShareText;
	public String symptomTypeId;
	public String symptomTypePlanLength;

	public static final String UID="uid",SYMPTOM_ID="symptomId",SYMPTOM_TYPE_NAME="symptomTypeName",SYMPTOM_TYPE_DESC="symptomTypeDesc",SYMPTOM_TYPE_PLAN_DESC="symptomTypePlanDesc",SYMPTOM_SHARE_TEXT="symptomShareText",
			SYMPTOM_TYPE_ID = "symptomTypeId",SYMPTOM_TYPE_PLAN_LENGTH="symptomTypePlanLength";
	
}
