/*
 * One entry of an order's action history in the ZUSEORDERORDERLOG table: a time and a description,
 * both text, linked to a UserOrder.
 */
package com.telvenor.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ZUSEORDERORDERLOG")
public class UserOrderOrderLog implements Serializable {

    private static final long serialVersionUID = 8711727716513147179L;

    /**
     * Read back with the full UserOrder row loaded.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public UserOrder userOrder;


    @DatabaseField(columnName = "actionTime")
    public String actionTime;

    @DatabaseField(columnName = "actionDesc")
    public String actionDesc;


}
