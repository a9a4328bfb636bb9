/*
 * One task-log entry for a method on a given day, mapped both to an ORMLite table and to JSON. A
 * generated local key sits beside a separate id column that takes the JSON "id", and the
 * column-name constants feed the annotations.
 */
package com.telvenor.model.symptomdata;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZUERTASKLOG")
public class UserTaskLog implements Serializable {
	private static final long serialVersionUID = 1550139356351911930L;

	/**
	 * The database generates this on insert. It has no JSON annotation, so Jackson matches it by
	 * its field name.
	 */
	@DatabaseField(generatedId = true)
	public int taskLogId;
	@DatabaseField(columnName = ID)
	public int id;
	@DatabaseField(columnName = SYMPTOM_TYPE_ID)
	public String symptomTypeId;
	@DatabaseField(columnName = SYMPTOM_ID)
	public String symptomId;
	@DatabaseField(columnName = METHOD_ID)
	public String methodId;
	@DatabaseField(columnName = UID)
	public String uid;
	@DatabaseField(columnName = DATE)
	public String date;
	@DatabaseField(columnName = STATUS)
	public int status;
	@DatabaseField(columnName = METHOD_NAME)
	public String methodName;
	@DatabaseField(columnName = METHOD_TYPE)
	public String methodType;
	@DatabaseField(columnName = METHOD_DAY)
	public int methodDay;
	/**
	 * Kept as text here, while UserSymptomResult stores a column of the same name as an int, so
	 * values written or queried must match this type.
	 */
	@DatabaseField(columnName = HAS_LOCAL_CHANGE)
	public String haslocalchange;
	@DatabaseField(columnName = METHOD_ID_REMINDER)
	public String methodIdReminder;
	@JsonProperty("addtime")
	@DatabaseField(columnName = ADD_TIME)
	public String addTime;
	@DatabaseField(columnName = UPDATE_TIME)
	public String updateTime;

	public static final String ID = "id", UID = "uid",
			SYMPTOM_TYPE_ID = "symptomTypeId", METHOD_ID = "methodId",
			HAS_LOCAL_CHANGE = "haslocalchange", DATE = "date",
			SYMPTOM_ID = "symptomId", STATUS = "status",
			METHOD_NAME = "methodName", METHOD_TYPE = "methodType",
			METHOD_DAY = "methodDay", METHOD_ID_REMINDER = "methodIdReminder",
			UPDATE_TIME = "updateTime", ADD_TIME = "addtime";

}
