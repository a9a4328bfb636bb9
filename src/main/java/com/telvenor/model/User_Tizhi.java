/*
 * ORMLite and Jackson row in ZTIZHI for one tizhi result, with scores, age and other details all
 * kept as text. Constants name the uid, rid, has_local_change and add_time columns.
 */
package com.telvenor.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZTIZHI")
public class User_Tizhi implements Serializable {

	private static final long serialVersionUID = 4999599591109606878L;

	/**
	 * The Java field is id, but both the JSON key and the column are examid, so it stays the
	 * primary key under either name.
	 */
	@JsonProperty("examid")
	@DatabaseField(columnName = "examid", id = true)
	public String id;

	@DatabaseField(columnName = "uid")
	public String uid;

	@DatabaseField(columnName = RID)
	public String rid;

	@DatabaseField(columnName = "tizhi")
	public String tizhi;

	@DatabaseField(columnName = "gender")
	public String gender;

	@DatabaseField(columnName = "total_score")
	public String total_score;

	@DatabaseField(columnName = "add_time")
	public String add_time;

	@DatabaseField(columnName = "qingxiang")
	public String qingxiang;

	@DatabaseField(columnName = "detail")
	public String detail;

	@DatabaseField(columnName = "yxzhiliao")
	public String yxzhiliao;

	@DatabaseField(columnName = "zuhe")
	public String zuhe;

	@DatabaseField(columnName = "jianyou")
	public String jianyou;

	@DatabaseField(columnName = "age")
	public String age;

	@DatabaseField(columnName = "detail_score")
	public String detail_score;

	/**
	 * The column name is has_local_change with underscores, unlike the haslocalchange columns
	 * elsewhere, and it has no default value.
	 */
	@DatabaseField(columnName = HAS_LOCAL_CHANGE)
	public String has_local_change;

	public final static String RID = "rid";

	public final static String UID = "uid";

	public final static String HAS_LOCAL_CHANGE = "has_local_change";

	public final static String ADDTIME = "add_time";

}
