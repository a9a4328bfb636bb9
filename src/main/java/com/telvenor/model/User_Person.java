/*
 * Shared profile columns for a person, with Jackson and ORMLite annotations but no table of its
 * own. Subclasses such as User_Relation and User_User store these fields in their own tables,
 * because ORMLite also reads annotated superclass fields.
 */
package com.telvenor.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class User_Person implements Serializable {
	private static final long serialVersionUID = -3032119791397303350L;

	@DatabaseField(columnName = "name")
	public String name;

	@DatabaseField(columnName = "gender")
	public String gender;

	@DatabaseField(columnName = "province")
	public String province;// 省份

	@DatabaseField(columnName = "city")
	public String city;// 城市

	/**
	 * Defaults to 0 in the column, and User_User treats an empty value or 0 as no diseases set.
	 */
	@DatabaseField(columnName = "diseases", defaultValue = "0")
	public String diseases;// 主要疾病

	@JsonProperty("headimg")
	@DatabaseField(columnName = HEAD_IMAGE)
	public String head_image;// 头像

	/**
	 * The column default N is the value that User_User treats as no tizhi.
	 */
	@DatabaseField(columnName = "tizhi", defaultValue = "N")
	public String tizhi;// 体质类型

	@JsonProperty("birth")
	@DatabaseField(columnName = "birthday")
	public String birthday;

	@DatabaseField(columnName = "beloved", defaultValue = "0")
	public String beloved;

	@DatabaseField(columnName = "addtime")
	public String addtime;

	@DatabaseField(columnName = "mobile", defaultValue = "")
	public String mobile;// 手机

	@DatabaseField(columnName = "tizhi_source")
	public int tizhi_source;

	@DatabaseField(columnName = HASLOCALCHANGE, defaultValue = "0")
	public String has_local_change;

	public final static String HEAD_IMAGE = "head_image";
	public final static String TIZHI_SOURCE = "tizhi_source";
	public final static String HASLOCALCHANGE = "haslocalchange";

	/**
	 * False when mobile is null, empty or the string 0, which the column can hold. Any other
	 * value, even spaces, counts as bound.
	 */
	public boolean isBindPhone() {
		if (TextUtils.isEmpty(mobile) || TextUtils.equals("0", mobile)) {
			return false;
		}

		return true;
	}


}
