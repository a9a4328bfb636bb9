/*
 * Groups a user's symptom with its type and its methods and habits. The type is written into a
 * single column as a Java-serialized object. The two foreign collections are loaded lazily by
 * ORMLite from related tables and are hidden from JSON, while the plain lists carry the same kinds
 * of data for JSON.
 */
package com.telvenor.model.symptomdata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "ZUSERSYMPTOMRESULTMODEL")
public class UserSymptomResultModel implements Serializable {

	private static final long serialVersionUID = -2703792922469749546L;

	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField(columnName = UID)
	public String uid;
	@DatabaseField(columnName = SYMPTOM_ID)
	public String symptomId;
	@DatabaseField(columnName=SYMPTOM_TYPE,dataType=DataType.SERIALIZABLE)
	public UserSymptomType symptomType;
	/**
	 * These lists have no column annotation, so ORMLite does not persist them.
	 */
	public List<UserHabit>habitsList;
	public List<UserMethod>methodList;
	
	@JsonIgnore
	@ForeignCollectionField(eager = false)
	public ForeignCollection<UserMethod> userMethodDatas;
	@JsonIgnore
	@ForeignCollectionField(eager = false)
	public ForeignCollection<UserHabit> userHabitDatas;
	public static final String UID = "uid", SYMPTOM_ID = "symptomId",
			SYMPTOM_TYPE = "symptomType";
}
