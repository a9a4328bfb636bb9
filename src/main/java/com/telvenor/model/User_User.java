/*
 * ORMLite row in ZUSER for an account, adding a uid key and login columns to User_Person. It
 * derives state from inherited text fields, where empty, N for tizhi and 0 for diseases mean
 * unset.
 */
package com.telvenor.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.Constant;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZUSER")
public class User_User extends User_Person implements Serializable {

	private static final long serialVersionUID = 2941204360468026646L;

	/**
	 * False for null, empty or N, which is the column default; any other code counts as tested.
	 */
	public boolean isTestTizhi() {
		if (TextUtils.isEmpty(tizhi) || tizhi.equals("N")) {
			return false;
		}
		return true;
	}
	
	public boolean isSetDisease(){
		if(TextUtils.isEmpty(diseases) || diseases.equals("0")){
			return false;
		}
		return true;
	}
	
	/**
	 * Whether the user's advice is made for them: the tizhi tested and the diseases chosen.
	 */
	public boolean isCustomized() {
		return isTestTizhi() && isSetDisease();
	}

	/**
	 * Like isSetDisease, but also false when diseases is exactly 9999.
	 */
	public boolean isSetNoDisease(){
		if(TextUtils.isEmpty(diseases) || diseases.equals("0")||diseases.equals("9999")){
			return false;
		}
		return true;
	}
	/**
	 * 
	 * @return 按性别返回“主子”或“小主”
	 */
	public String getUserCall(){
		return gender.equals("1")?"主子":"小主";
	}
	/**
	 * An empty tizhi gives an empty string; otherwise the code is looked up in
	 * Constant.categoryNames.
	 */
	public String getTizhiName(){
		return TextUtils.isEmpty(tizhi)?"":Constant.categoryNames.get(tizhi);
	}
	
	/**
	 * Splits the comma-separated list and drops one entry when 9999 appears. For example, 3,7,9999
	 * splits into three parts and returns 2, while 0 or empty returns 0.
	 */
	public int getDiseaseCount(){
		int count = 0;
		if(TextUtils.isEmpty(diseases) || TextUtils.equals(diseases, "0")){
			return 0;
		}
		
		String[] fine = diseases.split(",");
		if(fine!=null &&fine.length>0){
			count=diseases.contains("9999")?fine.length-1:fine.length;
		}
		return count;
	}
	
	
	@JsonProperty(value = "usecret")
	@DatabaseField(columnName = "password")
	public String password;

	@JsonProperty(value = "branch_uname")
	@DatabaseField(columnName = "email")
	public String email;

	@DatabaseField(columnName = "uid", id = true)
	public String uid;

	@DatabaseField(columnName = "lastactive")
	public String lastactive;

	@DatabaseField(columnName = "favoriteFoods")
	public String favoriteFoods;

}
