/*
 * Extends BaseRoot with the list of SmallEunuchBroadcast objects read from the lists JSON key.
 * Each entry carries its own nested actions, and the list stays null if the key is absent.
 */
package com.telvenor.model.smalleunuch;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telvenor.model.BaseRoot;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "SMALL_EUNUCH_BROADCAST")
public class SmallEunuchBroadcastRoot extends BaseRoot implements
		Serializable {

	private static final long serialVersionUID = -8851457025137066749L;
	@JsonProperty("lists")
	public ArrayList<SmallEunuchBroadcast> lists;


	public SmallEunuchBroadcastRoot() {
		super();
	}

}
