/*
 * ORMLite row and JSON shape for one food entry in table SYMPTOMFOOD, tied to a plan and a user by
 * int ids.
 */
package com.telvenor.model.plan;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "SYMPTOMFOOD")
public class SymptomFood implements Serializable {

	private static final long serialVersionUID = -1197399759360058284L;
	@DatabaseField(generatedId = true)
	public int id;

	public static final String IMG = "img";
	@DatabaseField(columnName = IMG)
	public String img;

	public static final String NAME = "name";
	@DatabaseField(columnName = NAME)
	public String name;

	public static final String YIJI = "yiji";
	@DatabaseField(columnName = YIJI)
	public int yiji;

	/**
	 * uid and planId are int here, while SymptomHabit and SymptomNeed store them as String, so
	 * values copied between these types need converting.
	 */
	public static final String UID = "uid";
	@DatabaseField(columnName = UID)
	public int uid;
	public static final String PLAN_ID = "plan_id";
	@JsonProperty(PLAN_ID)
	@DatabaseField(columnName = PLAN_ID)
	public int planId;

	/**
	 * foodId is the id given in JSON; the local row key is the generated id above.
	 */
	public static final String FOOD_ID = "food_id";

	@JsonProperty(FOOD_ID)
	@DatabaseField(columnName = FOOD_ID)
	public String foodId;

}
