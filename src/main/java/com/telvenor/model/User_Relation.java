/*
 * ORMLite row in ZRELATION for a related person. It reuses every User_Person column and adds a uid
 * column, a caller-set rid primary key and a status that defaults to 1.
 */
package com.telvenor.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZRELATION")
public class User_Relation extends User_Person implements Serializable {

	private static final long serialVersionUID = 4591301446370478832L;

	@DatabaseField(columnName = "uid")
	public String uid;
	@DatabaseField(columnName = "rid", id = true)
	public String rid;

	@DatabaseField(columnName = "status", defaultValue = "1")
	public String status;

	public static final String UID = "uid";

}
