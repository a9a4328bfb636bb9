/*
 * Maps one symptom result record both to the local ZUSERSYMPTOMRESULT table through ORMLite and to
 * JSON through Jackson. The static string constants supply the column names used in the
 * annotations. The database assigns the row key, while the JSON "id" lands in resultId, so the
 * local and remote identities stay apart.
 */
package com.telvenor.model.symptomdata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZUSERSYMPTOMRESULT")
public class UserSymptomResult implements Serializable {

	/**
	 * Local row key filled in by ORMLite on insert. Jackson ignores it when reading and when
	 * writing, so the server's id never overwrites it.
	 */
	@JsonIgnore
	@DatabaseField(generatedId = true)
	public int id;
	@JsonProperty("id")
	@DatabaseField(columnName = RESULTID)
	public String resultId;
	@DatabaseField(columnName = UID)
	public String uid;
	@DatabaseField(columnName = SYMPTOM_ID)
	public String symptomId;
	@DatabaseField(columnName = SYMPTOM_NAME)
	public String symptomName;
	@DatabaseField(columnName = SYMPTOM_TYPE_ID)
	public String symptomTypeId;
	@DatabaseField(columnName = SYMPTOM_TYPE_TEST_DETAIL)
	public String symptomTypeTestDetail;
	@DatabaseField(columnName = STATUS)
	public int status;
	@DatabaseField(columnName = BEGIN_TIME)
	public String beginTime;
	@DatabaseField(columnName = END_TIME)
	public String endTime;
	@DatabaseField(columnName = DURATIONDAYS)
	public int durationDays;
	@DatabaseField(columnName = RATING)
	public String rating;
	@DatabaseField(columnName = REVIEW)
	public String review;
	@DatabaseField(columnName = DEVICE_TYPE)
	public String deviceType;
	@DatabaseField(columnName = APP_VERSION)
	public String appVersion;
	/**
	 * Stored as an int flag here, while UserTaskLog keeps a column of the same name as text.
	 */
	@DatabaseField(columnName = HAS_LOCAL_CHANGE)
	public int haslocalchange;
	
	public static final String UID="uid",RESULTID="resultId",SYMPTOM_ID="symptomId",SYMPTOM_NAME="symptomName",
			SYMPTOM_TYPE_ID="symptomTypeId",SYMPTOM_TYPE_TEST_DETAIL="symptomTypeTestDetail",STATUS="status",
			BEGIN_TIME="beginTime",END_TIME="endTime",DURATIONDAYS="durationDays",
			RATING="rating",REVIEW="review",DEVICE_TYPE="deviceType",APP_VERSION="appVersion",HAS_LOCAL_CHANGE="haslocalchange"; 
}
