/*
 * ORMLite row in table SYMPTOMEVALUATION holding a star rating, text and user id for one plan,
 * keyed by plan id.
 */
package com.telvenor.model.plan;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "SYMPTOMEVALUATION")
public class SymptomEvaluation implements Serializable {

	private static final long serialVersionUID = -2557195336054953223L;
	public static final String STAR = "star";
	@DatabaseField(columnName = STAR)
	public int star;

	public static final String CONTENT = "content";
	@DatabaseField(columnName = CONTENT)
	public String content;

	public static final String UID = "uid";
	@DatabaseField(columnName = UID)
	public String uid;

	/**
	 * planId is the table's id column, so the table holds at most one evaluation per plan id.
	 */
	public static final String PLANID = "plan_id";
	@JsonProperty(PLANID)
	@DatabaseField(id = true, columnName = PLANID)
	public String planId;

	/**
	 * The column name here is hasLocalChange in camel case, while SymptomMethod and SymptomNeed
	 * use has_local_change for a field of the same name.
	 */
	public static final String HASLOCALCHANGE = "hasLocalChange";
	@DatabaseField(columnName = HASLOCALCHANGE)
	public int hasLocalChange;

}
