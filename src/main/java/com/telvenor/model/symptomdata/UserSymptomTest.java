/*
 * Row for one test item of a symptom type, stored through ORMLite with a title, a weight kept as
 * text and a sort order.
 */
package com.telvenor.model.symptomdata;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZUERSYMPTOMTEST")
public class UserSymptomTest implements Serializable {

	private static final long serialVersionUID = -7044573073368187847L;

	/**
	 * The caller supplies this primary key and the database does not generate it, so two items
	 * with the same id map to the same row.
	 */
	@DatabaseField(id = true)
	public int id;
	@DatabaseField(columnName = SYMPTOM_ID)
	public String symptomId;
	@DatabaseField(columnName = SYMPTOM_TYPE_ID)
	public String symptomTypeId;
	@DatabaseField(columnName = TITLE)
	public String title;
	@DatabaseField(columnName = WEIGHT)
	public String weight;
	@DatabaseField(columnName = ORDER)
	public int order;
	
	public static final String ID="id",SYMPTOM_ID="symptomId",SYMPTOM_TYPE_ID="symptomTypeId",TITLE="title",WEIGHT="weight",ORDER="order";
}
