/*
 * ORMLite row and JSON shape for one needed item in table SYMPTOMNEED, tied to a method, a plan
 * and a user by string ids. IS_READY_STATUS and UN_READY_STATUS name the values of isReady, and
 * hasLocalChange is stored next to the fields that come from the server.
 */
package com.telvenor.model.plan;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

// 道具工具
@DatabaseTable(tableName = "SYMPTOMNEED")
public class SymptomNeed implements Serializable {
	/**
	 * Named values for isReady: 1 marks an item as ready and 0 as not ready; an is_ready key
	 * missing from JSON leaves 0, which reads as not ready.
	 */
	public static final int IS_READY_STATUS = 1;// 已准备
	public static final int UN_READY_STATUS = 0;//未准备

	private static final long serialVersionUID = 7075477744901953372L;

	/**
	 * Generated locally on insert; needId and goodsId carry the ids from JSON.
	 */
	@DatabaseField(generatedId = true)
	public int id;

	public static final String GOODS_ID = "goods_id";
	@JsonProperty(GOODS_ID)
	@DatabaseField(columnName = GOODS_ID)
	public String goodsId;

	/**
	 * Price is kept as a String, so it is stored and returned exactly as sent, with no numeric
	 * parsing or rounding.
	 */
	public static final String PRICE = "price";
	@JsonProperty(PRICE)
	@DatabaseField(columnName = PRICE)
	public String price;

	/**
	 * name has no JsonProperty, and neither does seller below, so Jackson maps both by field name,
	 * which matches their column names.
	 */
	public static final String NAME = "name";
	@DatabaseField(columnName = NAME)
	public String name;

	public static final String SELLER_ID = "seller_id";
	@JsonProperty(SELLER_ID)
	@DatabaseField(columnName = SELLER_ID)
	public String sellerId;

	public static final String SELLER = "seller";
	@DatabaseField(columnName = SELLER)
	public String seller;

	public static final String NEED_ID = "need_id";
	@JsonProperty(NEED_ID)
	@DatabaseField(columnName = NEED_ID)
	public String needId;

	/**
	 * The key and column are numiid while the field is numIId, so queries must use the column
	 * name.
	 */
	public static final String NUM_IID = "numiid";
	@JsonProperty(NUM_IID)
	@DatabaseField(columnName = NUM_IID)
	public String numIId;

	public static final String UID = "uid";
	@DatabaseField(columnName = UID)
	public String uid;

	public static final String METHOD_ID = "method_id";
	@JsonProperty(METHOD_ID)
	@DatabaseField(columnName = METHOD_ID)
	public String methodId;

	public static final String PLAN_ID = "plan_id";
	@JsonProperty(PLAN_ID)
	@DatabaseField(columnName = PLAN_ID)
	public String planId;

	public static final String IS_READY = "is_ready";
	@JsonProperty(IS_READY)
	@DatabaseField(columnName = IS_READY)
	public int isReady;

	/**
	 * Shares the column name has_local_change with SymptomMethod, while SymptomEvaluation stores
	 * its field under hasLocalChange.
	 */
	public static final String HAS_LOCAL_CHANGE = "has_local_change";
	@JsonProperty(HAS_LOCAL_CHANGE)
	@DatabaseField(columnName = HAS_LOCAL_CHANGE)
	public int hasLocalChange;

}
